// Stand-in for the Facebook SDK (an outside sign-in and share service that can't be reached here): the outcome of a login or share.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
