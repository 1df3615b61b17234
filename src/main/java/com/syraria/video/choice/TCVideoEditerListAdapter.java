/*
 * Holds the video list in mData and binds each entry to a grid cell. Selection state lives on each
 * TCVideoFileInfo; toggle changes it and redraws every row. In single-pick mode toggle clears all
 * selections first, so it leaves at most one video picked. getSingleSelected scans in list order.
 */
package com.syraria.video.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syraria.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/** The chooser's grid: each video's thumbnail and duration. A tap picks or unpicks a video. */
public class TCVideoEditerListAdapter extends RecyclerView.Adapter<TCVideoEditerListAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Entries are only appended here and never removed or replaced.
     */
    private final ArrayList<TCVideoFileInfo> mData = new ArrayList<>();
    /** When false, picking a video unpicks the others. */
    private boolean mMultiplePick;

    public TCVideoEditerListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Changing the mode leaves current selections as they are; switching to single mode keeps
     * several picked until the next tap.
     */
    public void setMultiplePick(boolean multiplePick) {
        mMultiplePick = multiplePick;
    }

    public void addAll(ArrayList<TCVideoFileInfo> list) {
        mData.addAll(list);
        // notifyDataSetChanged rebinds every row, not only the new ones; duplicates in list are
        // added as they are.
        notifyDataSetChanged();
    }

    /** The first picked video, or null. */
    public TCVideoFileInfo getSingleSelected() {
        // In multiple-pick mode this returns only the earliest picked entry in list order.
        for (TCVideoFileInfo info : mData) {
            if (info.isSelected()) {
                return info;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ugc_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TCVideoFileInfo info = mData.get(position);
        // getFilePath must not return null, since new File(null) throws NullPointerException.
        Glide.with(mContext).load(new File(info.getFilePath())).into(holder.thumb);
        // Duration is in milliseconds and integer division drops the fraction: 125900 ms gives 125
        // s, shown as 02:05.
        long seconds = info.getDuration() / 1000;
        // Minutes are not capped at 59, so 3725 s shows as 62:05; Locale.US keeps the digits
        // ASCII.
        holder.duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        holder.selected.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures this row's current entry, so a reused holder acts
        // on the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(info);
            }
        });
    }

    private void toggle(TCVideoFileInfo info) {
        // Read before clearing, because single-pick mode clears this entry too; tapping a picked
        // video therefore unpicks it.
        boolean select = !info.isSelected();
        if (!mMultiplePick) {
            for (TCVideoFileInfo other : mData) {
                other.setSelected(false);
            }
        }
        info.setSelected(select);
        // Refreshes the whole list because in single mode any other row may have lost its mark.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView duration;
        final View selected;

        ViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_ugc_video; otherwise findViewById returns null and
            // binding throws.
            thumb = itemView.findViewById(R.id.iv_thumb);
            duration = itemView.findViewById(R.id.tv_duration);
            selected = itemView.findViewById(R.id.tv_selected);
        }
    }
}
