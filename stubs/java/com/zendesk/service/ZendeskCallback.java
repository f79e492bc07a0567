// Stand-in for the Zendesk Support SDK (not served; an outside service): the answer to an asynchronous support call.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
