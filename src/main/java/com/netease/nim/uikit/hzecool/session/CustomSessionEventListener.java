/*
 * Handles avatar taps in a chat session. Taps on outgoing messages are ignored. When the sender
 * matches the user id held by OnlineStateListener, the session's team is fetched asynchronously
 * and its server extension JSON is parsed into MsgExtServer. A non-empty tid from that extension
 * is then forwarded to the React Native side as a "shopId" event. Acknowledgement clicks and
 * avatar long presses do nothing.
 */
package com.netease.nim.uikit.hzecool.session;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.netease.nim.uikit.RNUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.hzecool.OnlineStateListener;
import com.netease.nim.uikit.hzecool.bean.MsgExtServer;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

public class CustomSessionEventListener implements SessionEventListener {

    @Override
    public void onAvatarClicked(Context context, IMMessage message) {
        // Only incoming messages can go on to raise the event.
        if (message.getDirect() == MsgDirectionEnum.Out) return;
        // The tap counts only when the message came from the account whose id OnlineStateListener
        // stores.
        if (message.getFromAccount().equals(OnlineStateListener.getInstance().getUserId())) {
            // The session id is used directly as the team id, and the result arrives later in the
            // callback rather than in this method.
            NimUIKit.getTeamProvider().fetchTeamById(message.getSessionId(), new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team team, int code) {
                    if (success && team != null) {
                        Log.e("onAvatarClicked", JSON.toJSONString(team));
                        MsgExtServer extServer = JSON.parseObject(team.getExtServer(), MsgExtServer.class);
                        // The event fires only when parsing gave an object whose tid is non-empty.
                        if (extServer != null && !TextUtils.isEmpty(extServer.getTid())) {
                            WritableMap params = Arguments.createMap();
                            params.putString("shopId", extServer.getTid());
                            // The tid is sent under the key "shopId".
                            RNUtils.sendEvent("DLIMMessageClickAvatarEvent", params);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAckMsgClicked(Context context, IMMessage message) {
    }

    @Override
    public void onAvatarLongClicked(Context context, IMMessage message) {
    }
}
