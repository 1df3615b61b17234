package com.netease.nim.uikit.hzecool;

import android.content.Context;

/**
 * Process-wide IM values: the context given to SDKInitHelper and whether incoming messages are
 * shown in the notification bar (off until set).
 */
public class EcoolIMCache {

    private static Context context;

    private static boolean isShowMsgNotify = false;

    public static void setContext(Context context) {
        EcoolIMCache.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isIsShowMsgNotify() {
        return isShowMsgNotify;
    }

    public static void setIsShowMsgNotify(boolean isShowMsgNotify) {
        EcoolIMCache.isShowMsgNotify = isShowMsgNotify;
    }
}
