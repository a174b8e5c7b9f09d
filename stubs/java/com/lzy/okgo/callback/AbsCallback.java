// Stand-in for OkGo 3.x (com.lzy.okgo): a Callback whose hooks do nothing unless overridden.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onStart(PostRequest<?> request) {
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response == null ? null : response.getException();
        Logger.getLogger("OkGo").log(Level.WARNING, "request failed", e);
    }

    @Override
    public void onFinish() {
    }
}
