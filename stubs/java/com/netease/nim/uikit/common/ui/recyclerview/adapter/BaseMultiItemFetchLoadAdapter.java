// Stand-in for the NetEase UIKit's list adapter: one row kind per view holder class; each message is
// rendered by the view holder registered for its attachment class (plain text without one).
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.Row> {
    private final List<IMMessage> data = new ArrayList<>();
    private final List<Class<? extends MsgViewHolderBase>> kinds = new ArrayList<>();

    public static class Row extends RecyclerView.ViewHolder {
        public final MsgViewHolderBase holder;

        Row(MsgViewHolderBase holder, View view) {
            super(view);
            this.holder = holder;
        }
    }

    public void add(IMMessage message) {
        data.add(message);
        notifyItemInserted(data.size() - 1);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = data.get(position);
        Class<? extends MsgViewHolderBase> kind = message.getAttachment() == null ? null
                : NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass());
        if (kind == null) kind = MsgViewHolderText.class;
        if (!kinds.contains(kind)) kinds.add(kind);
        return kinds.indexOf(kind);
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            MsgViewHolderBase holder = kinds.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            return new Row(holder, holder.createView(parent));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(kinds.get(viewType).getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        row.holder.convert(data.get(position));
    }
}
