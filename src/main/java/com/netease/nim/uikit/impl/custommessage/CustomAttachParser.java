/*
 * Converts custom message attachments between JSON text and CustomAttachment objects, as the
 * parser the messaging SDK calls through MsgAttachmentParser. parse reads the integer "type" and
 * picks the payload source: the top-level "text" for NotificationTip, the "data" object for every
 * other type. It then creates the matching subclass and fills it. The static pack helpers build
 * the same envelope that CustomAttachment.toJson emits, so both directions must agree on the three
 * keys.
 */
package com.netease.nim.uikit.impl.custommessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.impl.custommessage.attachment.CustomAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.CustomNotificationAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.GoodsAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.GoodsTipAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.OrderAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.OrderTipAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";
    /**
     * Read and written only for NotificationTip, which carries a plain string beside "type"
     * instead of a "data" object.
     */
    private static final String KEY_TEXT = "text";//特殊

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        // Any exception inside is swallowed, such as malformed JSON or a failing parseData. The
        // result is whatever attachment held at that point: null if none was created yet, possibly
        // partly filled otherwise.
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger yields an Integer. If "type" is absent the unboxing throws, the catch
            // below takes it, and parse returns null.
            int type = object.getInteger(KEY_TYPE);
            String text = "";
            JSONObject data = null;
            // Example: {"type":3,"text":"hi"} fills text, while {"type":1,"data":{...}} fills
            // data. data stays null when its key is missing.
            if (type == CustomAttachmentType.NotificationTip) {
                text = object.getString(KEY_TEXT);
            }else{
                data = object.getJSONObject(KEY_DATA);
            }
            // A type with no case here leaves attachment null, and null is returned.
            switch (type) {
                case CustomAttachmentType.Goods:
                    attachment = new GoodsAttachment();
                    break;
                case CustomAttachmentType.GoodsTip:
                    attachment = new GoodsTipAttachment();
                    break;
                case CustomAttachmentType.Order:
                    attachment = new OrderAttachment();
                    break;
                case CustomAttachmentType.OrderTip:
                    attachment = new OrderTipAttachment();
                    break;
                case CustomAttachmentType.NotificationTip:
                    attachment = new CustomNotificationAttachment();
                    break;

            }

            if (attachment != null) {
                if(type == CustomAttachmentType.NotificationTip){
                    ((CustomNotificationAttachment)attachment).parseText(text);
                }else {
                    attachment.fromJson(data);
                }
            }
        } catch (Exception e) {

        }

        return attachment;
    }

    /**
     * Builds {"type":t,"data":{...}} and leaves out "data" when it is null. For example,
     * packData(4, null) gives {"type":4}, which parse turns into an OrderAttachment whose fields
     * all stay null, because fromJson skips a null object.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
    /**
     * Counterpart for NotificationTip: the text sits at the top level, matching what parse reads
     * back when type is 3.
     */
    public static String packTextData(int type, String text) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        object.put(KEY_TEXT, text);
        return object.toJSONString();
    }
}
