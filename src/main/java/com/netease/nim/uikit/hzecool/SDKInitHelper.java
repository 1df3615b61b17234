/*
 * Starts the IM SDK and its UI kit and wires up the app's own message handling. init caches the
 * context, builds options with the given app key and starts the SDK with any saved login. Only in
 * the main process does it also set up the UI kit and turn off the SDK's built-in notifications.
 * That setup drops notification and tip messages, registers two observers, sets a push-content
 * provider and a session listener, and turns off earpiece mode. Incoming messages may raise a
 * notification and always send the unread total through RNUtils, while custom notifications with a
 * "text" field are saved as local messages.
 */
package com.netease.nim.uikit.hzecool;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.RNUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.hzecool.onlineState.UserPreferences;
import com.netease.nim.uikit.hzecool.session.CustomSessionEventListener;
import com.netease.nim.uikit.hzecool.session.DLLocationProvider;
import com.netease.nim.uikit.hzecool.session.SessionHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.util.List;

public class SDKInitHelper {
    public static void init(Context context, String appKey) {
        EcoolIMCache.setContext(context);

        // The app key is set on the options before they are handed to NIMClient.init.
        SDKOptions options = ESDKOptionConfig.getSDKOptions(context);
        // 配置键
        options.appKey = appKey;//通信的appKey

        // sdk初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        NIMClient.init(context, loginInfo(), options);

        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(context)) {
            // 初始化UIKit模块
            initUIKit(context);
            NIMClient.toggleNotification(false);//不开启网易默认的消息通知，使用自己的通知
        }
    }

    private static LoginInfo loginInfo() {
        return UserPreferences.getUserLoginfo();
    }

    private static void initUIKit(Context context) {
        // 初始化UIKit
        NimUIKit.init(context);

        // 设置地理位置提供者。如果需要发送地理位置消息，该参数必须提供。如果不需要，可以忽略。
        NimUIKit.setLocationProvider(new DLLocationProvider());

        SessionHelper.init();

        //过滤消息
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Returning true makes the SDK ignore the message, so notification and tip
                // messages are filtered out here.
                if(message.getMsgType()==MsgTypeEnum.notification||
                        message.getMsgType()==MsgTypeEnum.tip)
                    return true;
                else return false;

            }
        });

        // Runs only in the main process, so messages are observed there alone.
        registerObservers(true);

        //自定义的推送内容
        NimUIKit.setCustomPushContentProvider(new DemoPushContentProvider());

        //添加回调监听
        NimUIKitImpl.setSessionListener(customSessionEventListener);

        //关闭听筒模式
        NimUIKitImpl.setEarPhoneModeEnable(false);

    }

    /**
     * The flag goes straight to both observe calls; keeping the observers in static fields lets a
     * later call with false pass the same instances.
     */
    private static void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeCustomNotification(notificationMessageObserver,register);
    }

    //消息接收监听
    private static Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    if (messages == null || messages.isEmpty()) {
                        return;
                    }

                    //监听到消息，展示一下通知栏
                    if (EcoolIMCache.isIsShowMsgNotify()) {
                        // Only the last message of a batch is shown, and it also needs
                        // NotificationHelper's own switch turned on and its init done.
                        NotificationHelper.getInstance().showChatMsgNotification(messages.get(messages.size() - 1));
                    }

                    //给rn发送消息总数刷新事件
                    int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                    // Sent after every non-empty batch, whether or not a notification was shown.
                    RNUtils.sendEvent("DLIMMessageTotalCountChangedEvent", count);
                }
            };

    private static CustomSessionEventListener customSessionEventListener = new CustomSessionEventListener();

    //自定义通知监听
    private static Observer notificationMessageObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            //内容中含有text时，在本地保存一条自定义消息
            JSONObject infos;
            try {
                // Content that is not valid JSON ends the handler without saving anything.
                infos = JSON.parseObject(notification.getContent());
            } catch (JSONException e) {
                return;
            }
            // The saved text goes into the notification's own session and session type.
            if(infos != null && infos.containsKey("text"))
            SessionHelper.saveCustomNotifyMsgToLocal(infos.getString("text"),
                    notification.getSessionId(),
                    notification.getSessionType());
        }
    };
}
