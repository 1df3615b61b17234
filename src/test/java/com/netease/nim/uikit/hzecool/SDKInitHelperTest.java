/*
 * The only setup is js.modules() against a plain activity, and the first test checks registrations
 * right after it, so that call is what runs the IM init. Messages and custom notifications are
 * then fed in through Server. The tests check what was registered, what was stored, what was
 * notified and what events reached JS.
 */
package com.netease.nim.uikit.hzecool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.hzecool.session.CustomSessionEventListener;
import com.netease.nim.uikit.hzecool.session.DLLocationProvider;
import com.netease.nim.uikit.hzecool.session.SessionTeamCustomization;
import com.netease.nim.uikit.impl.NimUIKitImpl;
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
import com.netease.nimlib.sdk.Server;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.syraria.MainActivity;
import com.syraria.testing.JsSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKInitHelperTest {
    private JsSide js;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        js = new JsSide(activity);
        js.modules();
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Message notifications are turned on here so the tests can read what gets posted.
        EcoolIMCache.setIsShowMsgNotify(true);
        NotificationHelper.getInstance().toggleNotify(true);
    }

    @Test
    public void initRegistersUIKitPartsAndFilterDropsNotificationAndTip() {
        assertEquals(MsgViewHolderGoods.class, NimUIKit.getMsgItemViewHolder(GoodsAttachment.class));
        assertEquals(MsgViewHolderGoodsTip.class, NimUIKit.getMsgItemViewHolder(GoodsTipAttachment.class));
        assertEquals(MsgViewHolderOrder.class, NimUIKit.getMsgItemViewHolder(OrderAttachment.class));
        assertEquals(MsgViewHolderOrderTip.class, NimUIKit.getMsgItemViewHolder(OrderTipAttachment.class));
        assertEquals(MsgViewHolderCustomNotification.class, NimUIKit.getMsgItemViewHolder(CustomNotificationAttachment.class));
        // The session customization, location, push-content and session-event hooks must each be
        // the implementations from this project's packages.
        assertTrue(NimUIKit.getCommonTeamSessionCustomization() instanceof SessionTeamCustomization);
        assertTrue(NimUIKit.getLocationProvider() instanceof DLLocationProvider);
        assertTrue(NimUIKit.getCustomPushContentProvider() instanceof DemoPushContentProvider);
        assertTrue(NimUIKitImpl.getSessionListener() instanceof CustomSessionEventListener);

        // The batch holds one notification, one tip and one text, but only the text is stored,
        // counted and notified, and the other two are dropped before storage.
        Server.receive(Server.message("seller", "10086", MsgTypeEnum.notification, "群公告"),
                Server.message("seller", "10086", MsgTypeEnum.tip, "提醒"),
                Server.message("seller", "10086", MsgTypeEnum.text, "你好"));

        List<IMMessage> stored = NIMClient.getService(MsgService.class).getMessages("10086");
        assertEquals(1, stored.size());
        assertEquals(MsgTypeEnum.text, stored.get(0).getMsgType());
        // lastEvent gives the payload of the latest event with that name, and here the unread
        // total is 1, from the text alone.
        assertEquals(1, js.lastEvent("DLIMMessageTotalCountChangedEvent"));
        // The notification text takes the form sender, colon, content.
        assertEquals("seller: 你好", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
    }

    @Test
    public void incomingBatchPostsNewestMessageAndUnreadCount() {
        // A single message comes first, then a batch of two, so unread reaches 3 and the
        // notification describes only the newest message of the batch.
        Server.receive(Server.message("seller", "10086", MsgTypeEnum.text, "在吗"));
        String goods = new GoodsAttachment("g1", "", "茶杯", "12.50", null).toJson(false);
        Server.receive(Server.message("seller", "10086", MsgTypeEnum.text, "你好"),
                Server.message("seller", "10086", MsgTypeEnum.custom, goods));

        // The notification id is the session id as a number, 10086, so each batch's notification
        // replaces the one before.
        Notification notification = shadowOf(notifications).getNotification(10086);
        assertEquals("chat", notification.getChannelId());
        // A goods attachment shows as [商品信息] rather than its JSON.
        assertEquals("seller: [商品信息]", shadowOf(notification).getContentText());
        // A tap opens MainActivity with the newest message as JSON under EXTRA_ECOOLIM_MSG, and
        // that JSON keeps the attachment's goodsId.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        String json = tap.getStringExtra(NotificationHelper.EXTRA_ECOOLIM_MSG);
        assertEquals("g1", JSON.parseObject(json).getJSONObject("attachment").getString("goodsId"));
        assertEquals(3, js.lastEvent("DLIMMessageTotalCountChangedEvent"));
    }

    @Test
    public void customNotificationWithTextIsSavedAsLocalTip() {
        // Only JSON carrying a text field becomes a stored tip, while a JSON object without text,
        // an empty string and non-JSON text are each dropped.
        Server.customNotification(new CustomNotification("10086", SessionTypeEnum.Team, "{\"text\":\"买家已下线\"}"));
        Server.customNotification(new CustomNotification("10086", SessionTypeEnum.Team, "{\"goodsId\":\"g1\"}"));
        Server.customNotification(new CustomNotification("10086", SessionTypeEnum.Team, ""));
        Server.customNotification(new CustomNotification("10086", SessionTypeEnum.Team, "ok"));

        List<IMMessage> stored = NIMClient.getService(MsgService.class).getMessages("10086");
        assertEquals(1, stored.size());
        assertEquals("买家已下线", ((CustomNotificationAttachment) stored.get(0).getAttachment()).getText());
        // The tip is stored as already sent and adds nothing to the unread total.
        assertEquals(MsgStatusEnum.success, stored.get(0).getStatus());
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }
}
