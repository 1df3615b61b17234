// Stand-in for the IM server (host side of the in-memory IM SDK): delivers to this client what the
// server would push: messages, custom notifications, online-state events and teams.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.Arrays;

public class Server {
    /** A message from account to team tid. For custom messages, body is the attachment JSON, parsed by
     *  the registered parser; otherwise it is the text content. */
    public static IMMessage message(String from, String tid, MsgTypeEnum type, String body) {
        if (type != MsgTypeEnum.custom) {
            return new IMMessage(tid, SessionTypeEnum.Team, type, MsgDirectionEnum.In, from, body, null, null);
        }
        MsgAttachmentParser parser = NIMClient.getService(MsgService.class).getCustomAttachmentParser();
        return new IMMessage(tid, SessionTypeEnum.Team, type, MsgDirectionEnum.In, from, null,
                parser == null ? null : parser.parse(body), null);
    }

    public static void receive(IMMessage... batch) {
        NIMClient.getService(MsgService.class).receive(Arrays.asList(batch));
    }

    public static void customNotification(CustomNotification notification) {
        NIMClient.getService(MsgService.class).receive(notification);
    }

    /** Online state of an account (event type 1). */
    public static void onlineEvent(String account, int value) {
        NIMClient.getService(EventSubscribeService.class).publish(new Event(1, value, account));
    }

    public static int subscriptions(String account) {
        return NIMClient.getService(EventSubscribeService.class).subscriptions(account);
    }

    public static void team(Team team) {
        NIMClient.getService(TeamService.class).receive(team);
    }
}
