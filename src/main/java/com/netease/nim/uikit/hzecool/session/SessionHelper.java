/*
 * Wires custom message support into the NIM UI kit and builds the team chat customization. init
 * registers the attachment parser and the view holders, then installs the customization that
 * getTeamCustomization creates on first use. startTeamSession opens a team chat with the
 * customization chosen for that tid. One customization instance, carrying a goods action, serves
 * both normal and advanced teams, and its send check lets every message through.
 * saveCustomNotifyMsgToLocal builds a custom notification message and stores it only on the
 * device, without raising the unread count.
 */
package com.netease.nim.uikit.hzecool.session;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nim.uikit.impl.custommessage.CustomAttachParser;
import com.netease.nim.uikit.impl.custommessage.action.GoodsAction;
import com.netease.nim.uikit.impl.custommessage.attachment.CustomNotificationAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.GoodsAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.GoodsTipAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.OrderAttachment;
import com.netease.nim.uikit.impl.custommessage.attachment.OrderTipAttachment;
import com.netease.nim.uikit.impl.custommessage.viewholder.MsgViewHolderCustomNotification;
import com.netease.nim.uikit.impl.custommessage.viewholder.MsgViewHolderGoods;
import com.netease.nim.uikit.impl.custommessage.viewholder.MsgViewHolderGoodsTip;
import com.netease.nim.uikit.impl.custommessage.viewholder.MsgViewHolderOrder;
import com.netease.nim.uikit.impl.custommessage.viewholder.MsgViewHolderOrderTip;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;

public class SessionHelper {

    public static final boolean USE_LOCAL_ANTISPAM = false;

    /**
     * Created lazily by getTeamCustomization and then kept for the rest of the process.
     */
    private static SessionCustomization normalTeamCustomization;
    /**
     * Set to the same object as normalTeamCustomization, so the two always share one instance.
     */
    private static SessionCustomization advancedTeamCustomization;


    /**
     * ****************************** 初始化/Init ********************************************
     */

    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();
        // 设置群聊会话的通用定制
        NimUIKit.setCommonTeamSessionCustomization(getTeamCustomization(null));
    }

    public static void startTeamSession(Context context, String tid, IMMessage anchor, String extServer, boolean buyTeam) {
        // The customization is looked up per tid, so it depends on what getTeamCustomization
        // returns for that team.
        TeamMessageActivity.start(context, tid, SessionHelper.getTeamCustomization(tid), null, anchor, extServer, buyTeam);
    }


    // 注册自定义消息的ViewHolder
    private static void registerViewHolders() {
        // Maps each attachment class produced by the parser to the view holder that draws messages
        // carrying it.
        NimUIKit.registerMsgItemViewHolder(GoodsAttachment.class, MsgViewHolderGoods.class);
        NimUIKit.registerMsgItemViewHolder(GoodsTipAttachment.class, MsgViewHolderGoodsTip.class);
        NimUIKit.registerMsgItemViewHolder(OrderAttachment.class, MsgViewHolderOrder.class);
        NimUIKit.registerMsgItemViewHolder(OrderTipAttachment.class, MsgViewHolderOrderTip.class);
        NimUIKit.registerMsgItemViewHolder(CustomNotificationAttachment.class, MsgViewHolderCustomNotification.class);
    }

    public static SessionCustomization getTeamCustomization(String tid) {
        // Built once on the first call (init passes null) and reused on every later call.
        if (normalTeamCustomization == null) {
            GoodsAction goodsAction = new GoodsAction();
            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(goodsAction);
            // Every callback is empty, so member selection results, selection failures and popup
            // requests are ignored.
            SessionTeamCustomization.SessionTeamCustomListener actionsListener = new SessionTeamCustomization.SessionTeamCustomListener() {
                @Override
                public void onSelectedAccountsResult(ArrayList<String> memberAccounts) {

                }

                @Override
                public void onSelectedAccountFail() {

                }

                @Override
                public void initPopupWindow(Context context, View anchor, String account, SessionTypeEnum sessionType) {

                }
            };
            // The anonymous subclass routes the send check through checkLocalAntiSpam, which
            // returns true, so sending is never blocked here.
            normalTeamCustomization = new SessionTeamCustomization(actionsListener) {
                @Override
                public boolean isAllowSendMessage(IMMessage message) {
                    return checkLocalAntiSpam(message);
                }
            };
            // Actions are assigned after construction; the goods action is the only extra input
            // action offered.
            normalTeamCustomization.actions = actions;
        }
        if (advancedTeamCustomization == null) {
            // Because this aliases the normal instance, the advanced/normal choice below returns
            // the same object either way.
            advancedTeamCustomization = normalTeamCustomization;
        }
        // A null or empty tid, as in init's call, gets the normal customization without a cache
        // lookup.
        if (TextUtils.isEmpty(tid)) {
            return normalTeamCustomization;
        }
        // A team missing from the local cache falls back to the normal customization.
        Team team = TeamDataCache.getInstance().getTeamById(tid);
        return team != null && team.getType() == TeamTypeEnum.Advanced ? advancedTeamCustomization : normalTeamCustomization;
    }

    // 本地反垃圾检查未启用，始终允许发送
    private static boolean checkLocalAntiSpam(IMMessage msg) {
        return true;

    }

    /**
     * 保存自定义通知消息到本地
     */
    public static void saveCustomNotifyMsgToLocal(String content, String sid, SessionTypeEnum type) {
        CustomMessageConfig config = new CustomMessageConfig();
        // Keeps the saved notification from raising the session's unread count.
        config.enableUnreadCount = false;
        CustomNotificationAttachment attachment = new CustomNotificationAttachment();
        // The content text is parsed into the attachment's fields.
        attachment.parseText(content);
        // The message body text is empty; everything shown comes from the attachment.
        IMMessage notification = MessageBuilder.createCustomMessage(sid, type, "", attachment, config);
        // Marked successful so it is not listed as pending or failed, since it is never sent.
        notification.setStatus(MsgStatusEnum.success);
        // The message is stored only on the device, and the true flag asks the SDK to notify its
        // message observers so an open session can show it.
        NIMClient.getService(MsgService.class).saveMessageToLocal(notification, true);
    }

}
