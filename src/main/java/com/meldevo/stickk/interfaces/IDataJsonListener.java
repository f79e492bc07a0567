package com.meldevo.stickk.interfaces;

/**
 * Result of a request task. The label is the name the caller gave the request, so one listener
 * can tell its requests apart.
 */
public interface IDataJsonListener {
    /**
     * @param jsonData the response body
     * @param label the request's label
     */
    void onDataJsonTaskComplete(String jsonData, String label);

    /**
     * @param label the request's label
     * @param error the failure, usually the HTTP status code as text
     */
    void onDataJsonTaskCancel(String label, String error);
}
