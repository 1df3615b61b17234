// Stand-in for the NetEase IM SDK's message service: the client's local message store, fed by Server.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    private final List<IMMessage> messages = new ArrayList<>();
    private IMMessageFilter filter;
    private MsgAttachmentParser parser;

    public void registerIMMessageFilter(IMMessageFilter filter) {
        this.filter = filter;
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public MsgAttachmentParser getCustomAttachmentParser() {
        return parser;
    }

    /** Received messages not yet read that count as unread. */
    public int getTotalUnreadCount() {
        int count = 0;
        for (IMMessage m : messages) {
            if (m.getDirect() == MsgDirectionEnum.In && !m.isRead() && m.getConfig().enableUnreadCount) count++;
        }
        return count;
    }

    /** Stores the message on this device only; this client has no observers for local changes. */
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        messages.add(message);
    }

    /** Sends the message: the in-memory server takes it at once, and it is stored here. */
    public void sendMessage(IMMessage message, boolean resend) {
        message.setStatus(MsgStatusEnum.success);
        if (!resend) messages.add(message);
    }

    /** Marks the session's messages read. */
    public void clearUnreadCount(String sessionId) {
        for (IMMessage m : getMessages(sessionId)) m.setRead(true);
    }

    /** The session's stored messages, oldest first. */
    public List<IMMessage> getMessages(String sessionId) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage m : messages) if (m.getSessionId().equals(sessionId)) list.add(m);
        return list;
    }

    /** Server side: a batch arrives; what the filter ignores is dropped, the rest stored and observed. */
    public void receive(List<IMMessage> batch) {
        List<IMMessage> kept = new ArrayList<>();
        for (IMMessage m : batch) {
            if (filter == null || !filter.shouldIgnore(m)) kept.add(m);
        }
        if (kept.isEmpty()) return;
        messages.addAll(kept);
        for (Observer<List<IMMessage>> o : new ArrayList<>(observers().receiveObservers)) o.onEvent(kept);
    }

    /** Server side: a custom notification arrives. */
    public void receive(CustomNotification notification) {
        for (Observer<CustomNotification> o : new ArrayList<>(observers().notificationObservers)) o.onEvent(notification);
    }

    private static MsgServiceObserve observers() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
