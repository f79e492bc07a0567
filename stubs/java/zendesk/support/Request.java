// Stand-in for the Zendesk Support SDK (not served; an outside service): a support ticket as the service stores it.
package zendesk.support;

import java.util.Date;
import java.util.List;

public class Request {

    private final String id;
    private final String subject;
    private final String description;
    private final List<String> tags;
    private final Date createdAt;
    private final String status;

    Request(String id, String subject, String description, List<String> tags, Date createdAt, String status) {
        this.id = id;
        this.subject = subject;
        this.description = description;
        this.tags = tags;
        this.createdAt = createdAt;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTags() {
        return tags;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "Request{id='" + id + "', subject='" + subject + "', status='" + status + "', tags=" + tags + "}";
    }
}
