/*
 * Renders an order custom message in the chat list. The base holder inflates the layout given by
 * getContentResId, inflateContentView looks up the two views once, and bindContentView fills them
 * from the message's OrderAttachment on each bind. rightBackground supplies this card's own bubble
 * drawable.
 */
package com.netease.nim.uikit.impl.custommessage.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.custommessage.attachment.OrderAttachment;

/**
 * An order card row: the order's image and description.
 */
public class MsgViewHolderOrder extends MsgViewHolderBase {

    private ImageView imgImageView;
    private TextView descTextView;

    public MsgViewHolderOrder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_order;
    }

    @Override
    protected void inflateContentView() {
        imgImageView = (ImageView) view.findViewById(R.id.nim_message_item_order_img);
        descTextView = (TextView) view.findViewById(R.id.nim_message_item_order_desc);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes every message sent to this holder carries an OrderAttachment; any other
        // attachment type throws ClassCastException.
        OrderAttachment attachment = (OrderAttachment) message.getAttachment();
        descTextView.setText(attachment.getDesc());
        // With no image URL the default image is set directly, so a reused row does not keep the
        // previous order's picture.
        if (!TextUtils.isEmpty(attachment.getImgUrl())) {
            RequestOptions options = new RequestOptions();
            // The same default image shows while loading and replaces a failed load.
            options.error(R.drawable.nim_default_img);
            options.placeholder(R.drawable.nim_default_img);
            Glide.with(context).load(attachment.getImgUrl()).apply(options).into(imgImageView);
        } else {
            imgImageView.setImageResource(R.drawable.nim_default_img);
        }
    }

    @Override
    protected int rightBackground() {
        return R.drawable.seller_msg_bg;
    }
}
