// Stand-in for the NetEase IM SDK's observer callback.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
