/*
 * Attachment for type GoodsTip, carrying the same five values under the same "data" keys as
 * GoodsAttachment. Because of that, MsgViewHolderGoodsTip can copy them one for one into a
 * GoodsAttachment when the user sends the goods. Parsing and packing mirror each other, and
 * activity stays a raw JSONObject until the view holder maps it with Gson.
 */
package com.netease.nim.uikit.impl.custommessage.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.impl.custommessage.CustomAttachmentType;

public class GoodsTipAttachment extends CustomAttachment {

    //商品id
    private String goodsId;
    private String imageUrl;
    private String desc;
    private String price;
    //促销信息
    private JSONObject activity;

    public GoodsTipAttachment() {
        super(CustomAttachmentType.GoodsTip);
    }

    public GoodsTipAttachment(String goodsId, String imageUrl, String desc, String price, JSONObject activity) {
        super(CustomAttachmentType.GoodsTip);
        this.goodsId = goodsId;
        this.imageUrl = imageUrl;
        this.desc = desc;
        this.price = price;
        this.activity = activity;
    }

    @Override
    public void parseData(JSONObject data) {
        // The keys "goodId" and "imgUrl" must match those written by packData, or a round trip
        // through JSON would lose the id or the image. A missing key leaves its field null.
        this.goodsId = data.getString("goodId");
        this.imageUrl = data.getString("imgUrl");
        this.desc = data.getString("desc");
        this.price = data.getString("price");
        // Null when "activity" is absent; the tip view holder then hides the label.
        this.activity = data.getJSONObject("activity");

    }

    @Override
    protected JSONObject packData() {
        JSONObject children = new JSONObject();
        children.put("goodId", this.goodsId);
        children.put("imgUrl", this.imageUrl);
        children.put("desc", this.desc);
        children.put("price", this.price);
        children.put("activity", this.activity);
        return children;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public JSONObject getActivity() {
        return activity;
    }

    public void setActivity(JSONObject activity) {
        this.activity = activity;
    }

    /**
     * A separate class with the same single "actLabels" field as GoodsAttachment.ActivityBean;
     * MsgViewHolderGoodsTip uses this one as its Gson target.
     */
    public class ActivityBean {

        private String actLabels;

        public String getActLabels() {
            return actLabels;
        }

        public void setActLabels(String actLabels) {
            this.actLabels = actLabels;
        }
    }
}
