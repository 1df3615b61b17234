/*
 * Checks that each custom chat attachment type survives being serialised with toJson and rebuilt
 * from a custom message, and that CustomAttachParser.parse rejects JSON without a known type. The
 * round-trip test builds one attachment of each of five kinds and turns each into JSON. It wraps
 * that JSON in a custom message through Server.message, then compares the attachment the message
 * yields with the original, both by class and by JSON content.
 */
package com.netease.nim.uikit.impl.custommessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.impl.custommessage.attachment.CustomAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.CustomNotificationAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.GoodsAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.GoodsTipAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.OrderAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.OrderTipAttachment;
import com.netease.nimlib.sdk.Server;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAttachParserTest {
    @Test
    public void attachmentsRoundTripThroughRegisteredParser() {
        // One activity map is shared by both goods attachments, so both serialise the same nested
        // object.
        JSONObject activity = new JSONObject();
        activity.put("actLabels", "满减");
        CustomAttachment[] sent = {
                new GoodsAttachment("g1", "http://img/1.jpg", "茶杯", "12.50", activity),
                new GoodsTipAttachment("g2", "http://img/2.jpg", "茶壶", "30", activity),
                new OrderAttachment("o1", "http://img/3.jpg", "订单 o1"),
                orderTip("o2", "订单 o2"),
                new CustomNotificationAttachment("买家已下线")};
        for (CustomAttachment attachment : sent) {
            String json = attachment.toJson(false);
            CustomAttachment received = (CustomAttachment) Server.message("seller", "10086", MsgTypeEnum.custom, json).getAttachment();

            assertEquals(attachment.getClass(), received.getClass());
            // Both texts are parsed back into JSONObject before comparing, so the check is on keys
            // and values and not on key order in the text.
            assertEquals(JSON.parseObject(json), JSON.parseObject(received.toJson(false)));
        }
    }

    /**
     * OrderTipAttachment is filled through setters, not a constructor; this helper lets the array
     * above stay a single expression.
     */
    private static OrderTipAttachment orderTip(String orderId, String desc) {
        OrderTipAttachment tip = new OrderTipAttachment();
        tip.setOrderId(orderId);
        tip.setDesc(desc);
        return tip;
    }

    @Test
    public void parseReturnsNullWithoutKnownTypeAndReadsTipText() {
        CustomAttachParser parser = new CustomAttachParser();

        // Neither a missing type key nor an unrecognised type of 9 yields an attachment. Type 3
        // gives a notification attachment whose text comes from the top-level text key, not from
        // data.
        assertNull(parser.parse("{\"data\":{\"goodId\":\"g1\"}}"));
        assertNull(parser.parse("{\"type\":9,\"data\":{\"goodId\":\"g1\"}}"));
        assertEquals("提示", ((CustomNotificationAttachment) parser.parse("{\"type\":3,\"text\":\"提示\"}")).getText());
    }
}
