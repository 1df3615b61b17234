// Stand-in for the NetEase IM SDK's message directions: Out = sent from here, In = received.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
