// Stand-in for the NetEase IM SDK's pending request: the in-memory service has already answered, so
// the callback gets the answer as soon as it is set.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final int code;
    private final T result;

    public InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public void setCallback(RequestCallbackWrapper<T> callback) {
        if (callback != null) callback.onResult(code, result, null);
    }
}
