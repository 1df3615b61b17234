/*
 * Plays a live stream inside a React Native view through a TXLivePlayer that renders into the
 * inflated TXCloudVideoView. The player and its listener are set up at construction. Each playUrl
 * from JavaScript binds the player to the view and starts playing, and every player event is
 * forwarded to JavaScript. Detaching from the window stops the player and destroys the render
 * view, and a later url rebuilds both through onCreated.
 */
package com.syraria.live.live_pull;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syraria.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class PullView extends LinearLayout implements ITXLivePlayListener {
    private Activity activity;
    private View contentView;
    private TXCloudVideoView mView;
    private TXLivePlayer mLivePlayer = null;
    private String playUrl="";

    public PullView(Context context,Activity activity) {
        super(context);
        this.activity=activity;
        init(context);
    }

    private void init(Context context){
        contentView =  View.inflate(context,R.layout.pull_view,this);
        // The context is the ThemedReactContext from the manager, so this cast holds; onCreated
        // needs it to build the player.
        reactContext=(ReactContext)getContext();
        onCreated();
    }

    public void setPlayUrl(String url){
        playUrl =url;
        if (mLivePlayer == null) {
            onCreated();
        }
        // Each call rebinds the current mView and restarts play on the same player with the new
        // url.
        mLivePlayer.setPlayerView(mView);
        mLivePlayer.startPlay(playUrl, 1);
    }

    private ReactContext reactContext;
    private void onCreated(){
        mView=(TXCloudVideoView)contentView.findViewById(R.id.video_view);
        // The player exists from construction, and setPlayUrl builds it again after a detach.
        mLivePlayer = new TXLivePlayer(reactContext);
        mLivePlayer.setPlayListener(this);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        //视频加载相关参数
        String videoMessage = param.getString("EVT_MSG");
        String eventTime = param.getString("EVT_TIME");
        WritableMap eventInfo = Arguments.createMap();
        eventInfo.putString("EVT_MSG", videoMessage);
        eventInfo.putString("EVT_TIME", eventTime);

        WritableMap eventData = Arguments.createMap();
        // Forwarded as {code, event: {EVT_MSG, EVT_TIME}}. No event changes the player's state
        // here.
        eventData.putInt("code", event);
        eventData.putMap("event", eventInfo);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "onPullEvent",
                eventData);
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    //页面关闭后的回调销毁
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
