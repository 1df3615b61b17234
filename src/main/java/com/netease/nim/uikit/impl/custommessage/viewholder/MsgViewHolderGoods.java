/*
 * Shows a goods card message. inflateContentView looks up the views, then bindContentView reads
 * the GoodsAttachment and fills the label, description, price and image. It also sets a click
 * listener that reports the goods id through RNUtils. The attachment is cast without a check, so
 * the holder must only be bound to Goods messages.
 */
package com.netease.nim.uikit.impl.custommessage.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.RNUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.custommessage.attachment.GoodsAttachment;

public class MsgViewHolderGoods extends MsgViewHolderBase {

    private View rootContentView;
    private ImageView imgImageView;
    private TextView descTextView, priceTextView, goodsType;


    public MsgViewHolderGoods(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_goods;
    }

    @Override
    protected void inflateContentView() {
        rootContentView = view.findViewById(R.id.nim_message_item_goods_root);
        imgImageView = (ImageView) view.findViewById(R.id.nim_message_item_goods_img);
        descTextView = (TextView) view.findViewById(R.id.nim_message_item_goods_desc);
        priceTextView = (TextView) view.findViewById(R.id.nim_message_item_goods_price);
        goodsType = (TextView) view.findViewById(R.id.nim_message_item_goods_type);
    }

    @Override
    protected void bindContentView() {
        final GoodsAttachment attachment = (GoodsAttachment) message.getAttachment();
        // The label shows only when activity holds at least one key. Both branches set visibility,
        // so a reused holder does not keep the previous message's label.
        if(attachment.getActivity()!=null && attachment.getActivity().size() !=0){
           // String.valueOf turns the fastjson object back into JSON text, which Gson maps onto
           // ActivityBean. Only "actLabels" is picked up; for example, {"actLabels":"Sale"} shows
           // "Sale".
           GoodsAttachment.ActivityBean activityBean = new Gson().fromJson(String.valueOf(attachment.getActivity()), GoodsAttachment.ActivityBean.class);
           goodsType.setText(activityBean.getActLabels());
           goodsType.setVisibility(View.VISIBLE);
        } else {
            goodsType.setVisibility(View.GONE);
        }
        descTextView.setText(attachment.getDesc());
        // The price string is shown as received after the yuan sign, with no number formatting;
        // for example, "12.50" becomes "¥12.50".
        priceTextView.setText("¥" + attachment.getPrice());
        // An empty or null URL sets the default image directly. Otherwise Glide shows that same
        // default as a placeholder while loading and as the fallback on error.
        if (!TextUtils.isEmpty(attachment.getImageUrl())) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.nim_default_img);
            options.placeholder(R.drawable.nim_default_img);
            Glide.with(context).load(attachment.getImageUrl()).apply(options).into(imgImageView);
        } else {
            imgImageView.setImageResource(R.drawable.nim_default_img);
        }
        // Set on every bind so the listener captures this message's attachment, not one from an
        // earlier bind of a reused holder.
        rootContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WritableMap params = Arguments.createMap();
                params.putString("goodsId", attachment.getGoodsId());
                RNUtils.sendEvent("DLIMMessageClickGoodsMessageEvent", params);
            }
        });
    }

    /**
     * Supplies seller_msg_bg to the base class's rightBackground hook for this card.
     */
    @Override
    protected int rightBackground() {
        return R.drawable.seller_msg_bg;

    }

}
