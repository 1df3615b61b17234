// Stand-in for the NetEase UIKit's message row: head image, the subclass's content layout in a
// FrameLayout, head image. Incoming rows start left, outgoing end right, middle items are centred.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    private final BaseMultiItemFetchLoadAdapter adapter;
    /** The whole row, holding the content layout. */
    protected View view;
    protected Context context;
    protected IMMessage message;
    private ImageView leftHead, rightHead;
    private FrameLayout content;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Centred, without head image, by default. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return !isMiddleItem();
    }

    /** Background of an outgoing message's content; 0 for none. */
    protected int rightBackground() {
        return 0;
    }

    public MsgAdapter getMsgAdapter() {
        return adapter instanceof MsgAdapter ? (MsgAdapter) adapter : null;
    }

    public View createView(ViewGroup parent) {
        context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(dp(6), dp(6), dp(6), dp(6));
        leftHead = head();
        content = new FrameLayout(context);
        rightHead = head();
        row.addView(leftHead);
        row.addView(content);
        row.addView(rightHead);
        LayoutInflater.from(context).inflate(getContentResId(), content, true);
        view = row;
        inflateContentView();
        return row;
    }

    public void convert(IMMessage message) {
        this.message = message;
        boolean out = message.getDirect() == MsgDirectionEnum.Out;
        ((LinearLayout) view).setGravity(isMiddleItem() ? Gravity.CENTER_HORIZONTAL : out ? Gravity.END : Gravity.START);
        leftHead.setVisibility(isShowHeadImage() && !out ? View.VISIBLE : View.GONE);
        rightHead.setVisibility(isShowHeadImage() && out ? View.VISIBLE : View.GONE);
        content.setBackgroundResource(out && !isMiddleItem() ? rightBackground() : 0);
        bindContentView();
    }

    /** A head image; a click goes to the session listener. */
    private ImageView head() {
        ImageView head = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(40), dp(40));
        params.setMargins(dp(6), 0, dp(6), 0);
        head.setLayoutParams(params);
        // Every head shows the same default image in this stub, whereas the UIKit's row loads the
        // sender's avatar.
        head.setImageResource(R.drawable.nim_default_img);
        head.setContentDescription("头像");
        // Only plain clicks reach the session listener in this stub; a long click never calls
        // onAvatarLongClicked, which the UIKit's row does.
        head.setOnClickListener(v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) listener.onAvatarClicked(context, message);
        });
        return head;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
