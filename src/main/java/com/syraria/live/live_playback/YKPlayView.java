/*
 * Shows on-demand video inside a React Native view, with a seek bar and two time labels, using one
 * TXVodPlayer that renders into the inflated TXCloudVideoView. A url set from JavaScript creates
 * the player on first use and starts auto-play. The player calls back onPlayEvent, which forwards
 * every event to JavaScript and, for progress events, updates the bar and labels. Dragging the bar
 * sets mStartSeek so player progress stops overwriting it, and releasing the bar seeks the player.
 * Detaching from the window stops the player and destroys the render view.
 */
package com.syraria.live.live_playback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syraria.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class YKPlayView extends LinearLayout implements ITXVodPlayListener {
    /**
     * Created lazily by setPlaybackPlayUrl; it stays null until a non-empty url arrives and is
     * nulled again on detach.
     */
    private TXVodPlayer mLivePlayer = null;
    private String playUrl="";
    private boolean mVideoPlay = false;
    private boolean mHWDecode = true;
    private Activity activity;
    private View contentView;
    private TXCloudVideoView mView;

    public YKPlayView(Context context,Activity activity) {
        super(context);
        this.activity=activity;
        init(context);
    }

    private void init(Context context){
        contentView =  View.inflate(context,R.layout.playback_view,this);
        // The view's context is the ThemedReactContext the manager passes in, which is why this
        // cast holds; it must be set before any player or toast uses it.
        reactContext=(ReactContext)getContext();
        onCreated();
    }


    /**TextView时间显示
     * mSeekBar 自定进度条
     * play_progress 自定义进度条包裹View
     * progress 视频的展示时长
     * mStartSeek 进度条是否被拖拽
     * */
    private TextView mTextDuration;
    private TextView mTextStart;
    private SeekBar mSeekBar;
    private LinearLayout play_progress;
    private int mCurrentRenderMode = 0;
    /**
     * Last value given to setProgress, in milliseconds like the seek bar; player progress events
     * do not update it.
     */
    public Float progress =0f;
    /**
     * True from the first touch on the seek bar until 500 ms after release; while it is set,
     * progress events leave the bar and labels alone.
     */
    private boolean mStartSeek = false;
    private boolean mVideoPause = false;

    /**
     * Converts pixels to density-independent pixels, rounding to the nearest whole value: with
     * density 2.0, 45 px gives 45 / 2 + 0.5 = 23.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    private void onCreated(){
        //初始化视频的播放view
        mView=(TXCloudVideoView)contentView.findViewById(R.id.video_view);
        //视频时长
        mTextDuration=(TextView)findViewById(R.id.duration);
        //视频展示进度
        mTextStart=(TextView) findViewById(R.id.play_start);
        //自定义视频进度条
        mSeekBar=(SeekBar)findViewById(R.id.seekbar);
        play_progress=(LinearLayout)findViewById(R.id.play_progress);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Bar values are milliseconds, shown as mm:ss, so 75000 shows "01:15". Minutes do
                // not wrap at the hour, so 3725000 shows "62:05".
                mTextStart.setText(String.format("%02d:%02d", progress / 1000 / 60, progress / 1000 % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //按进度条位置跳转
                if (mLivePlayer != null) {
                    // The player seeks in seconds, so the millisecond position is divided by 1000
                    // as a float, which keeps fractions.
                    mLivePlayer.seek((float)seekBar.getProgress() / 1000);
                }
                // Clearing the flag only after 500 ms keeps progress events delivered just after
                // release from overwriting the dragged position.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStartSeek = false;
                    }
                }, 500);
            }
        });
    }

    public void setPlaybackPlayUrl(String videoUrl){
        playUrl=videoUrl;
        // An empty or null url leaves the player untouched. One player instance is created on first
        // use and reused for later urls.
        if(!TextUtils.isEmpty(playUrl)){
            if(mLivePlayer == null){
                mLivePlayer = new TXVodPlayer(reactContext);
            }
            mVideoPlay = startPlayRtmp(playUrl);
        }
    }

    /**
     * 开关 暂停 / 播放
     * */
    private boolean startPlay;
    /**
     * Resumes or pauses only when the player's state differs, so repeating the same value does
     * nothing. The player must already exist, which means a url was set first.
     */
    public void setStartPlay(boolean startPlay){
        this.startPlay=startPlay;
        if(startPlay){
            if(!mLivePlayer.isPlaying()){
                mLivePlayer.resume();
            }
        }else{
            if(mLivePlayer.isPlaying()){
                mLivePlayer.pause();
            }
        }
    }

    /**视频进度调整，
     * value：进度
     * */
    public void setProgress(Float value){
        // Converts milliseconds to seconds for the seek. If no player exists yet, only the field
        // is stored, and nothing seeks to it later.
        progress=value;
        if (mLivePlayer != null) {
            mLivePlayer.seek(value / 1000);
        }

    }

    private boolean startPlayRtmp(String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(reactContext, "点播视频地址有误", Toast.LENGTH_SHORT).show();
            return false;
        }

        // These settings are applied before every start, which restores the listener that
        // stopPlayRtmp removed.
        mLivePlayer.setPlayerView(mView);
        mLivePlayer.setVodListener(this);
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setAutoPlay(true);
        int result = mLivePlayer.startPlay(url);
        // Only a result of 0 counts as playing; any other value leaves mVideoPlay false.
        if (result == 0)
            return true;
        else
            return false;
    }

    private void stopPlayRtmp() {
        if (mLivePlayer != null) {
            // With the listener removed, no further events reach this view until the next
            // startPlayRtmp sets it again.
            mLivePlayer.setVodListener(null);
            mLivePlayer.stopPlay(true);
        }

        mVideoPause = false;
        mVideoPlay = false;
    }

    private ReactContext reactContext;
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        //视频加载相关参数
        String videoMessage = param.getString("EVT_MSG");
        String eventTime = param.getString("EVT_TIME");
        WritableMap eventInfo = Arguments.createMap();
        eventInfo.putString("EVT_MSG", videoMessage);
        eventInfo.putString("EVT_TIME", eventTime);

        WritableMap eventData = Arguments.createMap();
        eventData.putInt("code", event);
        eventData.putMap("event", eventInfo);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "onPlayEvent",
                eventData);

        // 播放进度
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // A drag in progress wins over the player's position, so the bar and labels keep the
            // dragged value.
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
            int duration = param.getInt("EVT_PLAY_DURATION_MS");
            int playable = param.getInt("EVT_PLAYABLE_DURATION_MS");
            if(mSeekBar != null){
                mSeekBar.setProgress(progress);
                mSeekBar.setSecondaryProgress(playable);
            }
            if(mTextStart != null){
                mTextStart.setText(String.format("%02d:%02d", progress / 1000 / 60, progress / 1000 % 60));
            }
            if(mTextDuration != null){
                mTextDuration.setText(String.format("%02d:%02d", duration / 1000 / 60, duration / 1000 % 60));
            }
            if(mSeekBar != null){
                // Max is the duration in milliseconds, matching the units of progress and of the
                // seek handler.
                mSeekBar.setMax(duration);
            }

        }
        // 网络断开、播放结束、文件不存在时停止播放并重置进度
        else if (event == -2301 || event == TXLiveConstants.PLAY_EVT_PLAY_END
                || event == TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND) {
            // After stopping, the start label and bar return to zero, while the duration label
            // keeps its last value.
            stopPlayRtmp();
            mVideoPlay = false;
            mVideoPause = false;
            if(mTextStart != null){
                mTextStart.setText("00:00");
            }
            if(mSeekBar != null){
                mSeekBar.setProgress(0);
            }

        }
        else if (event == -2305) {
            // This code only stops playback and, unlike the branch above, leaves the bar and
            // labels where they were.
            stopPlayRtmp();
        }

        // Negative codes also show their message as a toast, after any stop above has run.
        if (event < 0) {
            Toast.makeText(reactContext, param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }
    }

    //视频加载过程中发生的状态通知
    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }

    //页面关闭后的回调销毁
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The player and render view are released when the view leaves the window.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }

        if (mView != null){
            mView.onDestroy();
            mView = null;
        }
    }
}
