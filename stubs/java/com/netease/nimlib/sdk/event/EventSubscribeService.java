// Stand-in for the NetEase IM SDK's event subscription: the server's latest event of each publisher,
// passed on to observers for the publishers this client subscribed to.
package com.netease.nimlib.sdk.event;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventSubscribeService {
    private final List<EventSubscribeRequest> requests = new ArrayList<>();
    private final Map<String, Event> latest = new HashMap<>();

    /** Answers with the publishers that could not be subscribed (none). With syncCurrentValue, their
     *  current events follow on the main thread, as a server's answer would. */
    public InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request) {
        requests.add(request);
        if (request.isSyncCurrentValue()) {
            List<Event> current = new ArrayList<>();
            for (String p : request.getPublishers()) {
                Event e = latest.get(request.getEventType() + "/" + p);
                if (e != null) current.add(e);
            }
            if (!current.isEmpty()) new Handler(Looper.getMainLooper()).post(() -> deliver(current));
        }
        return new InvocationFuture<>(200, new ArrayList<>());
    }

    /** Server side: the number of subscriptions naming this publisher. */
    public int subscriptions(String publisher) {
        int n = 0;
        for (EventSubscribeRequest r : requests) if (r.getPublishers().contains(publisher)) n++;
        return n;
    }

    /** Server side: a publisher's new event; observed when subscribed to. */
    public void publish(Event event) {
        latest.put(event.getEventType() + "/" + event.getPublisherAccount(), event);
        for (EventSubscribeRequest r : requests) {
            if (r.getEventType() == event.getEventType() && r.getPublishers().contains(event.getPublisherAccount())) {
                List<Event> events = new ArrayList<>();
                events.add(event);
                deliver(events);
                return;
            }
        }
    }

    private void deliver(List<Event> events) {
        EventSubscribeServiceObserver observe = NIMClient.getService(EventSubscribeServiceObserver.class);
        for (Observer<List<Event>> o : new ArrayList<>(observe.observers)) o.onEvent(events);
    }
}
