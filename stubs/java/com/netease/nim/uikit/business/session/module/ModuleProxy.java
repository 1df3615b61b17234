// Stand-in for the NetEase UIKit's session-screen callbacks that message rows use.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    /** Sends the message in this session and shows it; false when it is not allowed. */
    boolean sendMessage(IMMessage message);
}
