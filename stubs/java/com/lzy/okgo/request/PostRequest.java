// Stand-in for OkGo 3.x (com.lzy.okgo): a form or multipart POST, sent through OkHttp off the main thread.
package com.lzy.okgo.request;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private final String url;
    private final HttpParams params = new HttpParams();
    private Object tag;
    private boolean isMultipart;

    public PostRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return this;
    }

    public PostRequest<T> params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return this;
    }

    public PostRequest<T> params(HttpParams httpParams) {
        params.put(httpParams);
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return this;
    }

    RequestBody buildBody() {
        if (!isMultipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) form.add(e.getKey(), value);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) multipart.addFormDataPart(e.getKey(), value);
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            for (File file : e.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        // A multipart body needs at least one part.
        if (params.urlParamsMap.isEmpty() && params.fileParamsMap.isEmpty()) return new FormBody.Builder().build();
        return multipart.build();
    }

    /**
     * Sends the request. The callback's type need not match this request's: the callback alone
     * decides how the answer is read (convertResponse). onStart, onSuccess/onError and onFinish
     * run on the main thread.
     */
    public <C> void execute(final Callback<C> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).post(buildBody()).build();
        } catch (RuntimeException e) {
            deliver(callback, Response.<C>error(e, null));
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart(this);
        } else {
            okGo.getDelivery().post(() -> callback.onStart(this));
        }
        enqueue(okGo.getOkHttpClient().newCall(request), callback, okGo.getRetryCount());
    }

    private <C> void enqueue(Call call, final Callback<C> callback, final int retriesLeft) {
        // There are no cache modes: every call goes to the network and is retried up to the OkGo
        // retry count on IOException.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft > 0 && !call.isCanceled()) {
                    enqueue(call.clone(), callback, retriesLeft - 1);
                } else {
                    deliver(callback, Response.<C>error(e, null));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<C> result;
                try {
                    // Every non-2xx status fails here before convertResponse runs; OkGo 3.x fails
                    // only 404 and 5xx this way and hands other codes to the callback.
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    }
                    result = Response.success(callback.convertResponse(raw), raw);
                } catch (Throwable e) {
                    result = Response.error(e, raw);
                } finally {
                    raw.close();
                }
                deliver(callback, result);
            }
        });
    }

    private static <C> void deliver(final Callback<C> callback, final Response<C> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
