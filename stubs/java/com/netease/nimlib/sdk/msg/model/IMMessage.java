// Stand-in for the NetEase IM SDK's message: a plain in-memory record. The sender's nick is the
// account, as this stand-in keeps no user profiles.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.UUID;

/**
 * A plain class with a public constructor here; in the NetEase IM SDK, IMMessage is an interface,
 * and messages come from MessageBuilder or from the SDK itself.
 */
public class IMMessage {
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final MsgDirectionEnum direct;
    private final String fromAccount;
    private final String content;
    private final MsgAttachment attachment;
    private final CustomMessageConfig config;
    private String pushContent;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private boolean read;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, MsgDirectionEnum direct,
                     String fromAccount, String content, MsgAttachment attachment, CustomMessageConfig config) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.direct = direct;
        this.fromAccount = fromAccount;
        this.content = content;
        this.attachment = attachment;
        this.config = config == null ? new CustomMessageConfig() : config;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromNick() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
