/*
 * Opens a team chat screen for team 100 through SessionHelper.startTeamSession, whose extension
 * carries tid shop9. Before that, the server has delivered one message of each custom card type
 * plus a custom notification with text. Each test then works on the RecyclerView rows of that
 * screen. Together they check which holder draws each card and that card, action-button and avatar
 * taps post the expected JS events. They also check that the tip colours its highlighted text,
 * that reused rows drop stale card state, and which avatar clicks post nothing.
 */
package com.netease.nim.uikit.hzecool.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableMap;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.hzecool.OnlineStateListener;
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
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.syraria.testing.JsSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SessionHelperTest {
    /**
     * This is the custom notification's text, and it ends up as the tip in row 4.
     */
    private static final String TIP = "买家已下线，可以长按消息内容转成短信发给他";
    private JsSide js;
    private Intent started;
    private Activity screen;
    private RecyclerView list;

    @Before
    public void openTeamSession() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        js = new JsSide(activity);
        js.modules();
        // Registers shop-cs with the online-state listener. The avatar tests show that shop-cs
        // messages in team 100 post a shopId while buyer1's post nothing.
        OnlineStateListener.getInstance().addUserId("shop-cs");
        // This advanced team's extension JSON holds tid shop9, which is the value the avatar event
        // later sends as shopId.
        Server.team(new Team("100", TeamTypeEnum.Advanced, "{\"tid\":\"shop9\"}"));
        OrderTipAttachment orderTip = new OrderTipAttachment();
        orderTip.setDesc("订单二");
        // These arrive as adapter rows 0 to 3 in this order: goods, goods tip, order, order tip.
        Server.receive(goods("shop-cs", "100"),
                Server.message("shop-cs", "100", MsgTypeEnum.custom, new GoodsTipAttachment("g2", "", "茶壶", "30", null).toJson(false)),
                Server.message("shop-cs", "100", MsgTypeEnum.custom, new OrderAttachment("o1", "", "订单一").toJson(false)),
                Server.message("shop-cs", "100", MsgTypeEnum.custom, orderTip.toJson(false)));
        Server.customNotification(new CustomNotification("100", SessionTypeEnum.Team, "{\"text\":\"" + TIP + "\"}"));

        SessionHelper.startTeamSession(activity, "100", null, null, false);
        // startTeamSession only starts an intent, so the screen is built from that intent by hand
        // to reach its views.
        started = shadowOf(activity).getNextStartedActivity();
        screen = Robolectric.buildActivity(TeamMessageActivity.class, started).setup().get();
        list = list(screen);
    }

    private static RecyclerView list(Activity screen) {
        // Takes the first child of the content root's first child to be the message list.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private static IMMessage goods(String from, String tid) {
        return Server.message(from, tid, MsgTypeEnum.custom, new GoodsAttachment("g1", "", "茶杯", "12.50", null).toJson(false));
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Avatars are found by their 头像 content description, and this returns the first one that is
     * visible, or null when none shows.
     */
    private static View head(View row) {
        ArrayList<View> heads = new ArrayList<>();
        row.findViewsWithText(heads, "头像", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View head : heads) if (head.getVisibility() == View.VISIBLE) return head;
        return null;
    }

    @Test
    public void startTeamSessionShowsEachCardWithItsHolder() {
        assertEquals(TeamMessageActivity.class.getName(), started.getComponent().getClassName());
        Class<?>[] holders = {MsgViewHolderGoods.class, MsgViewHolderGoodsTip.class, MsgViewHolderOrder.class,
                MsgViewHolderOrderTip.class, MsgViewHolderCustomNotification.class};
        String[] texts = {"茶杯", "茶壶", "订单一", "订单二", TIP};
        // There are five rows, one per card or tip, and each is drawn by its own holder and shows
        // its title text exactly once.
        assertEquals(holders.length, list.getAdapter().getItemCount());
        for (int i = 0; i < holders.length; i++) {
            BaseMultiItemFetchLoadAdapter.Row row = (BaseMultiItemFetchLoadAdapter.Row) list.findViewHolderForAdapterPosition(i);
            assertEquals(holders[i], row.holder.getClass());
            ArrayList<View> found = new ArrayList<>();
            row.itemView.findViewsWithText(found, texts[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
        }
        // The goods card shows an avatar, while the goods tip row shows none.
        assertTrue(head(row(0)) != null);
        assertNull(head(row(1)));
    }

    @Test
    public void goodsCardTapSendsGoodsId() {
        // A tap on the goods card's root posts that card's goodsId to JS.
        row(0).findViewById(R.id.nim_message_item_goods_root).performClick();

        assertEquals("g1", ((ReadableMap) js.lastEvent("DLIMMessageClickGoodsMessageEvent")).getString("goodsId"));
    }

    @Test
    public void goodsTipSendButtonSendsGoodsCard() {
        row(1).findViewById(R.id.nim_message_item_goods_tip_send).performClick();

        // Index 5 is the first message after the five loaded ones, and it is a full goods card
        // carrying the tip's goodsId.
        IMMessage sent = NIMClient.getService(MsgService.class).getMessages("100").get(5);
        assertEquals("g2", ((GoodsAttachment) sent.getAttachment()).getGoodsId());
        // Idling the main looper lets the list add the sent message before its holder is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MsgViewHolderGoods.class, ((BaseMultiItemFetchLoadAdapter.Row) list.findViewHolderForAdapterPosition(5)).holder.getClass());
    }

    @Test
    public void goodsActionSendsEvent() {
        ArrayList<View> buttons = new ArrayList<>();
        // Finds the action button by its 商品 label anywhere in the window and clicks the first
        // match.
        screen.getWindow().getDecorView().findViewsWithText(buttons, "商品", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();

        assertTrue(js.lastEvent("DLIMMessageClickGoodsActionEvent") instanceof ReadableMap);
    }

    @Test
    public void headImageClickOnShopMessageSendsShopId() {
        head(row(0)).performClick();

        // The shopId comes from the team extension's tid, not from the sender id.
        assertEquals("shop9", ((ReadableMap) js.lastEvent("DLIMMessageClickAvatarEvent")).getString("shopId"));
    }

    @Test
    public void highlightedTipTextIsColoured() {
        Spanned text = (Spanned) ((TextView) row(4).findViewById(R.id.message_item_notification_label)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);

        assertEquals(Color.RED, spans[0].getForegroundColor());
        // The red span covers label indexes 8 up to, but not including, 12.
        assertEquals(8, text.getSpanStart(spans[0]));
        assertEquals(12, text.getSpanEnd(spans[0]));
    }

    @Test
    public void reboundRowsHideStaleLabelAndTipWithoutTextBinds() {
        JSONObject activity = new JSONObject();
        activity.put("actLabels", "满减");
        // On a fresh screen, a goods card and a goods tip with an actLabels activity, plus a
        // notification without text, become rows 5, 6 and 7.
        Server.receive(Server.message("shop-cs", "100", MsgTypeEnum.custom, new GoodsAttachment("g3", "", "茶盘", "8", activity).toJson(false)),
                Server.message("shop-cs", "100", MsgTypeEnum.custom, new GoodsTipAttachment("g4", "", "茶盘", "8", activity).toJson(false)),
                Server.message("shop-cs", "100", MsgTypeEnum.custom, new CustomNotificationAttachment().toJson(false)));
        RecyclerView.Adapter adapter = list(Robolectric.buildActivity(TeamMessageActivity.class, started).setup().get()).getAdapter();
        // Each pair binds a labelled row and then rebinds the same holder to the older card of
        // that type, which has no activity, so the label must go from VISIBLE to GONE.
        for (int[] rebound : new int[][]{{5, 0}, {6, 1}}) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(rebound[0]));
            adapter.bindViewHolder(row, rebound[0]);
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.nim_message_item_goods_type).getVisibility());
            adapter.bindViewHolder(row, rebound[1]);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.nim_message_item_goods_type).getVisibility());
        }
        // A custom notification without text binds to an empty label.
        RecyclerView.ViewHolder tip = adapter.createViewHolder(list, adapter.getItemViewType(7));
        adapter.bindViewHolder(tip, 7);
        assertEquals("", ((TextView) tip.itemView.findViewById(R.id.message_item_notification_label)).getText().toString());
    }

    @Test
    public void avatarClickSendsNothingForOutgoingOtherSenderOrTeamWithoutTid() {
        // This normal team's extension has no tid.
        Server.team(new Team("101", TeamTypeEnum.Normal, "{\"unitName\":\"茶店\"}"));
        // The cases are a locally built message, a goods card from a sender other than shop-cs,
        // and a shop-cs card in team 101.
        IMMessage[] clicked = {
                MessageBuilder.createCustomMessage("100", SessionTypeEnum.Team, new GoodsAttachment()),
                goods("buyer1", "100"),
                goods("shop-cs", "101")};
        // The session listener is called directly, with no rows or taps involved.
        for (IMMessage message : clicked) NimUIKitImpl.getSessionListener().onAvatarClicked(screen, message);

        assertNull(js.lastEvent("DLIMMessageClickAvatarEvent"));
    }
}
