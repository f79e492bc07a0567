// Stand-in for the Zendesk Support SDK (not served; an outside service): a ticket desk that numbers the tickets it files and answers on the main thread as the service would.
package zendesk.support;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.Collections;

public enum Support {
    INSTANCE;

    private int filed;

    private final RequestProvider requestProvider = new RequestProvider() {
        @Override
        public void createRequest(CreateRequest request, final ZendeskCallback<Request> callback) {
            // The service turns down a ticket without a description (HTTP 422), and files the others as new.
            if (TextUtils.isEmpty(request.getDescription())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new Error(422, "Description: cannot be blank"));
                    }
                });
                return;
            }
            final Request created;
            synchronized (Support.this) {
                created = new Request(String.valueOf(++filed), request.getSubject(),
                        request.getTags() == null ? Collections.<String>emptyList() : new ArrayList<>(request.getTags()), "new");
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(created);
                }
            });
        }
    };

    private final ProviderStore providerStore = new ProviderStore() {
        @Override
        public RequestProvider requestProvider() {
            return requestProvider;
        }
    };

    public ProviderStore provider() {
        return providerStore;
    }

    private static final class Error implements ErrorResponse {
        private final int status;
        private final String reason;

        Error(int status, String reason) {
            this.status = status;
            this.reason = reason;
        }

        @Override
        public String getReason() {
            return reason;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "ErrorResponse{status=" + status + ", reason='" + reason + "'}";
        }
    }
}
