// Stand-in for the NetEase IM SDK's request callback: one result with its code (200 = success).
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {
    public abstract void onResult(int code, T result, Throwable exception);
}
