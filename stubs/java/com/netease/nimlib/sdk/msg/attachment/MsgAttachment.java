// Stand-in for the NetEase IM SDK's message attachment: travels as the JSON it writes.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
