// Stand-in for Meiqia (com.meiqia.core.callback): the outcome of connecting to the chat service.
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
