// Stand-in for the NetEase IM SDK's parser that turns received attachment JSON into an attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
