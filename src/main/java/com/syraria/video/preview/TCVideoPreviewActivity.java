/*
 * Binds one player to the layout's video view and loads the optional cover over it, then starts
 * the intent's path. The player's begin event hides the cover. onDestroy stops playback and then
 * frees the view.
 */
package com.syraria.video.preview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syraria.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/** Plays the video at "path", showing the cover at "coverpath" until playback begins. */
public class TCVideoPreviewActivity extends Activity implements ITXVodPlayListener {
    private TXVodPlayer mPlayer;
    private TXCloudVideoView mVideoView;
    private ImageView mCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        mVideoView = findViewById(R.id.video_view);
        mCover = findViewById(R.id.iv_cover);
        String coverPath = getIntent().getStringExtra("coverpath");
        // When coverpath is absent or empty, the cover view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(coverPath)) {
            Glide.with(this).load(coverPath).into(mCover);
        }
        mPlayer = new TXVodPlayer(this);
        mPlayer.setPlayerView(mVideoView);
        mPlayer.setVodListener(this);
        mPlayer.startPlay(getIntent().getStringExtra("path"));
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Only the begin event is acted on, and other play events and network status are ignored.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            mCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    @Override
    protected void onDestroy() {
        // Playback stops before the view it renders into is torn down.
        mPlayer.stopPlay(true);
        mVideoView.onDestroy();
        super.onDestroy();
    }
}
