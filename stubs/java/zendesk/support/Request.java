// Stand-in for the Zendesk Support SDK (not served; an outside service): a support ticket as the service stores it.
package zendesk.support;

import java.util.List;

public class Request {

    private final String id;
    private final String subject;
    private final List<String> tags;
    private final String status;

    Request(String id, String subject, List<String> tags, String status) {
        this.id = id;
        this.subject = subject;
        this.tags = tags;
        this.status = status;
    }

    @Override
    public String toString() {
        return "Request{id='" + id + "', subject='" + subject + "', status='" + status + "', tags=" + tags + "}";
    }
}
