/*
 * Lists the device's videos through one shared instance, reading each MediaStore row's file path
 * and duration into a TCVideoFileInfo, with the newest added first.
 */
package com.syraria.video.choice;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/** The device's videos, from MediaStore. */
public class TCVideoEditerMgr {
    private static TCVideoEditerMgr sInstance;
    private Context mContext;

    public static synchronized TCVideoEditerMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TCVideoEditerMgr();
        }
        // Every call resets this to the application context, so the shared instance holds no
        // Activity and the latest caller's context is used.
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /** Newest first. It queries the content provider, so it runs off the UI thread. */
    public ArrayList<TCVideoFileInfo> getAllVideo() {
        ArrayList<TCVideoFileInfo> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // When no cursor is returned, the caller gets an empty list.
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection order: path first, then duration.
                videos.add(new TCVideoFileInfo(cursor.getString(0), cursor.getLong(1)));
            }
        } finally {
            cursor.close();
        }
        return videos;
    }
}
