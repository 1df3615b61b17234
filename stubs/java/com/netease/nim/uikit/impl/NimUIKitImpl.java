// Stand-in for the NetEase UIKit's implementation settings: the session listener and ear-phone mode.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.session.SessionEventListener;

public class NimUIKitImpl {
    private static SessionEventListener sessionListener;
    private static boolean earPhoneModeEnable = true;

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    /** Audio playback through the ear-piece; this stand-in plays no audio, it only keeps the switch. */
    public static void setEarPhoneModeEnable(boolean enable) {
        earPhoneModeEnable = enable;
    }
}
