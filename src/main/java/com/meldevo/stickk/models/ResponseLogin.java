/*
 * Holds one userLoggedIn string; with no @Expose, it is mapped only when Gson does not require
 * that annotation.
 */
package com.meldevo.stickk.models;

public class ResponseLogin {
    private String userLoggedIn;

    public String getUserLoggedIn() {
        return this.userLoggedIn;
    }

    public void setUserLoggedIn(String userLoggedIn) {
        this.userLoggedIn = userLoggedIn;
    }
}
