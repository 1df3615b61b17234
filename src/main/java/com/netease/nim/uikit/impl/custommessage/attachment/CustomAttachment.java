/*
 * Abstract base for the custom attachments that holds the type code. Incoming data goes through
 * fromJson to the subclass's parseData. toJson wraps either packText (for NotificationTip) or
 * packData in the envelope built by CustomAttachParser.
 */
package com.netease.nim.uikit.impl.custommessage.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.impl.custommessage.CustomAttachParser;
import com.netease.nim.uikit.impl.custommessage.CustomAttachmentType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件基类，type 取值见 {@link CustomAttachmentType}
 */
public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    /**
     * Package-private, so only subclasses in this package can set the type.
     */
    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * The parser passes null when "data" is missing; that skips parseData, so implementations can
     * assume a non-null object.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        if (type == CustomAttachmentType.NotificationTip) {
            // 消息提醒
            return CustomAttachParser.packTextData(type, packText());
        } else {
            return CustomAttachParser.packData(type, packData());
        }
    }

    public int getType() {
        return type;
    }
    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    /**
     * Reached through toJson only when type is NotificationTip; for other types this default is
     * never called.
     */
    protected String packText() {
        return "";
    }
}
