// Stand-in for the Facebook SDK (an outside sign-in and share service that can't be reached here): an SDK error.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
