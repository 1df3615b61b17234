// Stand-in for the NetEase UIKit's message row: the subclass supplies the content layout and binds it.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    private final BaseMultiItemFetchLoadAdapter adapter;
    /** The whole row, holding the content layout. */
    protected View view;
    protected Context context;
    protected IMMessage message;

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
}
