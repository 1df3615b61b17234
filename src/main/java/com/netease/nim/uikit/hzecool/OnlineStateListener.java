/*
 * Tracks the online state of chat accounts in a map from account id to status code, which is
 * filled by the IM SDK's event-subscription service. addAccount subscribes each new account once.
 * When the first account is added, it also registers a single observer that writes every incoming
 * online-state event into the map, and getAccountStatus reads the map back. The same eagerly
 * created singleton also holds a few plain values that other code sets and reads: a session id, a
 * flag and two user ids.
 */
package com.netease.nim.uikit.hzecool;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineStateListener {
    //key用户accid，状态码
    Map<String, Integer> accountStatus = new HashMap<>();

    private static OnlineStateListener onlineStateListener = new OnlineStateListener();

    public static OnlineStateListener getInstance() {
        return onlineStateListener;
    }

    public void addAccount(String account) {
        // A known account returns at once, so each account is subscribed only once; 3 is stored as
        // its code until the first event arrives.
        if (accountStatus.get(account) != null) return;
        accountStatus.put(account, 3);
        List<String> list = new ArrayList<>();
        list.add(account);
        // 构造订阅请求，返回请求结果
        EventSubscribeRequest request = new EventSubscribeRequest();
        request.setEventType(1); // 1表示在线状态事件
        request.setPublishers(list); // 设置发布人的账号列表
        // 7 * 24 * 60 * 60 = 604800 seconds, one week.
        request.setExpiry(7 * 24 * 60 * 60L); // 设置订阅的过期时间，单位为秒
        request.setSyncCurrentValue(true); // 设置为true会立即返回所有被订阅人的当前在线状态值
        NIMClient.getService(EventSubscribeService.class).subscribeEvent(request).
                setCallback(new RequestCallbackWrapper<List<String>>() {
                    // Only logs the outcome; the map is updated by the observer below, not here.
                    @Override
                    public void onResult(int code, List<String> result, Throwable exception) {
                        // 根据返回code查看订阅结果
                        if (code == 200) {
                            Log.e("onlineState", "订阅成功");

                        } else {
                            Log.e("onlineState", "订阅出错");
                        }
                    }
                });
        // The observer receives events for every subscribed publisher, not only the account added
        // in this call, so only the first account registers it.
        if (accountStatus.size() == 1)
        NIMClient.getService(EventSubscribeServiceObserver.class).observeEventChanged(new Observer<List<Event>>() {
            @Override
            public void onEvent(List<Event> events) {
                // 收到多个被订阅人的在线状态事件，更新对应账号的状态码
                for (int i = 0; i < events.size(); i++) {
                    accountStatus.remove(events.get(i).getPublisherAccount());
                    // The event value becomes the account's code, overwriting the placeholder 3 or
                    // an earlier state.
                    accountStatus.put(events.get(i).getPublisherAccount(), events.get(i).getEventValue());
                }
            }
        }, true); // 设置在线状态事件观察者
    }

    public int getAccountStatus(String account) {
        // The Integer is unboxed, so the account must already be in the map through addAccount or
        // an event.
        return accountStatus.get(account);
    }

    /**
     * The fields below are plain holders with no link to the status map.
     */
    String sessionId = "";

    public void addSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    boolean changeTopNotify = false;

    public void addChangeTopNotify(boolean changeTopNotify) {
        this.changeTopNotify = changeTopNotify;
    }

    public boolean getChangeTopNotify() {
        return changeTopNotify;
    }

    private String userId;

    public void addUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    private String listUserId;

    public void addListUserId(String listUserId){
        this.listUserId=listUserId;
    }

    public String getListUserId(){
        return listUserId;
    }
}
