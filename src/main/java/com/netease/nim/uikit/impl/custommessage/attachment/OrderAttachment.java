/*
 * Order attachment that stores an order id, an image URL and a description, read from and written
 * to "data" under "orderId", "imgUrl" and "desc". The default and three-argument constructors fix
 * the type to Order. The package-private int constructor lets a subclass in this package reuse
 * these fields and the parse/pack logic under another type code.
 */
package com.netease.nim.uikit.impl.custommessage.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.impl.custommessage.CustomAttachmentType;

public class OrderAttachment extends CustomAttachment {

    private String orderId;
    private String imgUrl;
    private String desc;

    public OrderAttachment() {
        super(CustomAttachmentType.Order);
    }

    /**
     * Package-private, so only this package can pick the type; a subclass built through it
     * inherits parseData and packData unchanged.
     */
    OrderAttachment(int type) {
        super(type);
    }

    public OrderAttachment(String orderId, String imgUrl, String desc) {
        super(CustomAttachmentType.Order);
        this.orderId = orderId;
        this.imgUrl = imgUrl;
        this.desc = desc;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A key missing from data leaves its field null; packData writes these same keys back.
        this.orderId = data.getString("orderId");
        this.imgUrl = data.getString("imgUrl");
        this.desc = data.getString("desc");
    }

    @Override
    protected JSONObject packData() {
        JSONObject children = new JSONObject();
        children.put("orderId", this.orderId);
        children.put("imgUrl", this.imgUrl);
        children.put("desc",this.desc);
        return children;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
