// Stand-in for LiteAV's event constants (TXLiveConstants): the event codes and Bundle keys the stand-in
// players and pusher report with.
package com.tencent.rtmp;

import android.os.Bundle;

public class TXLiveConstants {
    public static final String EVT_MSG = "EVT_MSG";
    public static final String EVT_TIME = "EVT_TIME";
    public static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";
    public static final String EVT_PLAY_DURATION_MS = "EVT_PLAY_DURATION_MS";
    public static final String EVT_PLAYABLE_DURATION_MS = "EVT_PLAYABLE_DURATION_MS";

    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_ERR_FILE_NOT_FOUND = -2303;

    public static final int PUSH_EVT_CONNECT_SUCC = 1001;
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_EVT_OPEN_CAMERA_SUCC = 1003;
    public static final int PUSH_ERR_INVALID_ADDRESS = -1313;

    /** An event's parameters: its message and the wall-clock time in milliseconds, as text. */
    static Bundle event(String msg) {
        Bundle param = new Bundle();
        param.putString(EVT_MSG, msg);
        param.putString(EVT_TIME, String.valueOf(System.currentTimeMillis()));
        return param;
    }
}
