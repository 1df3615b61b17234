/*
 * Shows a goods tip card that spans the display width and offers a send button. bindContentView
 * fills it from the GoodsTipAttachment much as the goods card does. Tapping the card reports the
 * goods id through RNUtils. Tapping the send button calls sendGoodsMsg, which copies the tip's
 * values into a new GoodsAttachment and sends it as a custom message in the same session. The
 * attachment is cast without a check, so the holder must only be bound to GoodsTip messages.
 */
package com.netease.nim.uikit.impl.custommessage.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.custommessage.attachment.GoodsAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.GoodsTipAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgViewHolderGoodsTip extends MsgViewHolderBase {

    private View rootContentView,sendBtn;
    private ImageView imgImageView;
    private TextView descTextView, priceTextView, goodsType;


    public MsgViewHolderGoodsTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_goods_tip;
    }

    @Override
    protected void inflateContentView() {

        rootContentView = view.findViewById(R.id.nim_message_item_goods_root);
        imgImageView = (ImageView) view.findViewById(R.id.nim_message_item_goods_img);
        descTextView = (TextView) view.findViewById(R.id.nim_message_item_goods_desc);
        priceTextView = (TextView) view.findViewById(R.id.nim_message_item_goods_price);
        sendBtn = view.findViewById(R.id.nim_message_item_goods_tip_send);
        goodsType = (TextView) view.findViewById(R.id.nim_message_item_goods_type);

        // Replaces the root's layout params so the card takes the full display width and wraps its
        // content vertically.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.getDisplayWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        rootContentView.setLayoutParams(layoutParams);
    }

    @Override
    protected void bindContentView() {
        final GoodsTipAttachment attachment = (GoodsTipAttachment) message.getAttachment();
        // Only null is tested here, so an empty activity object still makes the label visible. Its
        // text is then whatever Gson leaves in actLabels, null for {}.
        if(attachment.getActivity() !=null){
            GoodsTipAttachment.ActivityBean activityBean = new Gson().fromJson(String.valueOf(attachment.getActivity()), GoodsTipAttachment.ActivityBean.class);
            goodsType.setText(activityBean.getActLabels());
            goodsType.setVisibility(View.VISIBLE);
        } else {
            goodsType.setVisibility(View.GONE);
        }
        descTextView.setText(attachment.getDesc());
        priceTextView.setText("¥" + attachment.getPrice());
        // An empty or null URL sets the default image directly; otherwise Glide uses the same
        // default as placeholder and error image.
        if (!TextUtils.isEmpty(attachment.getImageUrl())) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.nim_default_img);
            options.placeholder(R.drawable.nim_default_img);
            Glide.with(context).load(attachment.getImageUrl()).apply(options).into(imgImageView);
        } else {
            imgImageView.setImageResource(R.drawable.nim_default_img);
        }
        // Both listeners are replaced on each bind, so clicks always act on the message currently
        // bound to this holder.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGoodsMsg();
            }
        });
        rootContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WritableMap params = Arguments.createMap();
                params.putString("goodsId", attachment.getGoodsId());
                RNUtils.sendEvent("DLIMMessageClickGoodsMessageEvent", params);
            }
        });
    }


    private void sendGoodsMsg() {
        // Reads the attachment from message at click time, which is the message bound most
        // recently.
        GoodsTipAttachment attachment = (GoodsTipAttachment) message.getAttachment();
        // Builds a Goods-type attachment from the tip's getters. The activity JSONObject is passed
        // by reference, so the new attachment and the tip share one instance.
        GoodsAttachment goodsAttachment = new GoodsAttachment(attachment.getGoodsId(), attachment.getImageUrl(), attachment.getDesc(),
                attachment.getPrice(), attachment.getActivity());
        // Uses the same session id and session type as the displayed tip, so the goods card goes
        // to the conversation the tip appeared in.
        IMMessage customMessage = MessageBuilder.createCustomMessage(message.getSessionId(), message.getSessionType(), goodsAttachment);
        // Without an adapter or container, nothing is sent and no error is raised.
        if (getMsgAdapter() != null && getMsgAdapter().getContainer() != null)
            getMsgAdapter().getContainer().proxy.sendMessage(customMessage);
    }

    /**
     * Returns true to the base class's middle-item hook, and isShowHeadImage below returns false,
     * so the tip is drawn without a head image.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }


}
