// Stand-in for the NetEase IM SDK's filter for received messages.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    /** True drops the received message: it is neither stored nor observed. */
    boolean shouldIgnore(IMMessage message);
}
