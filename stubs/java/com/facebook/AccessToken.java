// Stand-in for the Facebook SDK (an outside sign-in and share service that can't be reached here): the token a login grants.
package com.facebook;

import java.util.Set;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        // Only stores the token in this static field here; the SDK also caches it on the device
        // and broadcasts the change to its listeners.
        currentAccessToken = accessToken;
    }
}
