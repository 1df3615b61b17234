package com.netease.nim.uikit.impl.custommessage.viewholder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * An order reminder card: the order card, centred, so without head image, like the goods reminder.
 */
public class MsgViewHolderOrderTip extends MsgViewHolderOrder {

    public MsgViewHolderOrderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
