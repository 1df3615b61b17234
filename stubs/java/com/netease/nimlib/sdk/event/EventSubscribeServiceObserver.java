// Stand-in for the NetEase IM SDK's observer of subscribed events.
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.List;

public class EventSubscribeServiceObserver {
    final List<Observer<List<Event>>> observers = new ArrayList<>();

    public void observeEventChanged(Observer<List<Event>> observer, boolean register) {
        observers.remove(observer);
        if (register) observers.add(observer);
    }
}
