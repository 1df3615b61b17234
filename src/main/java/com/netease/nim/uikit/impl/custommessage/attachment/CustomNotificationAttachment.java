/*
 * Attachment for type NotificationTip whose whole payload is one text string. The parser sets it
 * with parseText, and toJson reads it back through packText into the top-level "text" key.
 */
package com.netease.nim.uikit.impl.custommessage.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.impl.custommessage.CustomAttachmentType;

public class CustomNotificationAttachment extends CustomAttachment {
    private String text;


    public CustomNotificationAttachment() {
        super(CustomAttachmentType.NotificationTip);
    }

    public CustomNotificationAttachment(String text) {
        super(CustomAttachmentType.NotificationTip);
        this.text = text;
    }

    public void parseText(String text) {
        this.text = text;
    }

    @Override
    protected String packText() {
        return this.text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns null because this type's payload never goes under "data"; toJson takes the packText
     * branch for it.
     */
    @Override
    protected JSONObject packData() {
        return null;
    }

    /**
     * Left empty because the parser calls parseText, not fromJson, for this type.
     */
    @Override
    protected void parseData(JSONObject data) {

    }
}
