/*
 * Renders a NotificationTip message as a single text label. inflateContentView finds the label in
 * the notification layout, and bindContentView fills it from CustomNotificationAttachment's text,
 * colouring part of it for one exact sentence. The attachment is cast without a check, so this
 * holder must only be bound to messages carrying that class.
 */
package com.netease.nim.uikit.impl.custommessage.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.custommessage.attachment.CustomNotificationAttachment;

public class MsgViewHolderCustomNotification extends MsgViewHolderBase {

    protected TextView notificationTextView;

    public MsgViewHolderCustomNotification(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected void inflateContentView() {
        notificationTextView = (TextView) view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContentView() {
        CustomNotificationAttachment attachment = (CustomNotificationAttachment) message.getAttachment();
        // Calling equals on the literal keeps a null text from throwing; any other text, null
        // included, goes to the plain setText branch.
        if("买家已下线，可以长按消息内容转成短信发给他".equals(attachment.getText())) {
            SpannableString msp = new SpannableString(attachment.getText());
            // Colours characters 8 through 11 red, since the end index 12 is exclusive. The
            // indices fit only this exact sentence, so changing the literal means recounting them.
            msp.setSpan(new ForegroundColorSpan(Color.RED),8,12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            notificationTextView.setText(msp);
        }else {
            notificationTextView.setText(attachment.getText());
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
