package com.netease.nim.uikit.impl.custommessage.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.impl.custommessage.CustomAttachmentType;

/**
 * An order reminder card. It has the same fields and wire keys as OrderAttachment.
 */
public class OrderTipAttachment extends CustomAttachment {

    private String orderId;
    private String imgUrl;
    private String desc;

    public OrderTipAttachment() {
        super(CustomAttachmentType.OrderTip);
    }

    public OrderTipAttachment(String orderId, String imgUrl, String desc) {
        super(CustomAttachmentType.OrderTip);
        this.orderId = orderId;
        this.imgUrl = imgUrl;
        this.desc = desc;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.orderId = data.getString("orderId");
        this.imgUrl = data.getString("imgUrl");
        this.desc = data.getString("desc");
    }

    @Override
    protected JSONObject packData() {
        JSONObject children = new JSONObject();
        children.put("orderId", this.orderId);
        children.put("imgUrl", this.imgUrl);
        children.put("desc", this.desc);
        return children;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDesc() {
        return desc;
    }
}
