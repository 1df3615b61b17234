// Stand-in for LiteAV's live player (TXLivePlayer): no stream client or renderer. It plays through the
// stand-in TXVodPlayer, so a readable file or http(s) media reports begin, progress and end, and anything
// it can't open (an rtmp stream included) reports file not found (-2303).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private final TXVodPlayer player;

    public TXLivePlayer(Context context) {
        player = new TXVodPlayer(context);
    }

    public void setPlayerView(TXCloudVideoView view) {
        player.setPlayerView(view);
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        player.setVodListener(listener == null ? null : new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer vodPlayer, int event, Bundle param) {
                listener.onPlayEvent(event, param);
            }

            @Override
            public void onNetStatus(TXVodPlayer vodPlayer, Bundle status) {
                listener.onNetStatus(status);
            }
        });
    }

    /** The type (rtmp, flv, ...) only tells the real client how to connect; the media is opened alike. */
    public int startPlay(String url, int type) {
        return player.startPlay(url);
    }

    public int stopPlay(boolean clearLastFrame) {
        return player.stopPlay(clearLastFrame);
    }
}
