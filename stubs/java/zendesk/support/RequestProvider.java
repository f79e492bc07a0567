// Stand-in for the Zendesk Support SDK (not served; an outside service): opens support tickets.
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

public interface RequestProvider {

    void createRequest(CreateRequest request, ZendeskCallback<Request> callback);
}
