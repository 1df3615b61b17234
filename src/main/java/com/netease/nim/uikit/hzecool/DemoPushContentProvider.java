package com.netease.nim.uikit.hzecool;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * Push text for custom messages, which have no text of their own: the same label NotificationHelper
 * shows. Null keeps the SDK's default push text; no extra payload is added.
 */
public class DemoPushContentProvider implements CustomPushContentProvider {

    @Override
    public String getPushContent(IMMessage message) {
        return message.getMsgType() == MsgTypeEnum.custom ? "[商品信息]" : null;
    }

    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        return null;
    }
}
