// Stand-in for the Zendesk Support SDK (not served; an outside service): why a support call failed.
package com.zendesk.service;

public interface ErrorResponse {

    String getReason();

    int getStatus();
}
