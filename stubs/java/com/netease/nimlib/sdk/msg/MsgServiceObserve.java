// Stand-in for the NetEase IM SDK's message observers: MsgService hands them what the server delivers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain class here; in the NetEase IM SDK, MsgServiceObserve is an interface the SDK implements.
 */
public class MsgServiceObserve {
    final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        toggle(receiveObservers, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        toggle(notificationObservers, observer, register);
    }

    static <T> void toggle(List<T> observers, T observer, boolean register) {
        observers.remove(observer);
        if (register) observers.add(observer);
    }
}
