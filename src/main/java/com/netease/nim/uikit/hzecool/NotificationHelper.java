/*
 * Shows an Android status-bar notification for an incoming chat message through a lazily created
 * singleton that holds the context and display settings. init must run first: it stores the
 * context that every later call uses and, on Android 8.0 and later, creates the "chat" channel
 * that the builder posts to. setConfig supplies the title, icons and activity to open, and
 * toggleNotify turns showing on or off. showChatMsgNotification turns the message into a one-line
 * preview, picks a notification id from the session id, and can attach a tap intent that carries
 * the message as JSON.
 */
package com.netease.nim.uikit.hzecool;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Random;

public class NotificationHelper {

    /**
     * Intent extra key under which the tapped notification's message is passed as a JSON string.
     */
    public static String EXTRA_ECOOLIM_MSG = "extra_ecoolim_msg";

    private NotificationHelper() {}

    /**
     * INSTANCE is built the first time getInstance touches this holder, and JVM class
     * initialisation makes that happen once.
     */
    private static class NotificationHelperHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    public static NotificationHelper getInstance() {
        return NotificationHelperHolder.INSTANCE;
    }

    /**
     * Set only by init, and read by every notification call, so nothing may be shown before init.
     */
    private Context mContext;

    //是否显示通知
    private boolean isShowNotifiy = false;

    //标题
    private String contentTitle = "收到一条新消息";

    //小图标
    private int smallIconRes = 0;

    //大图标
    private int largeIconRes = 0;

    //跳转类
    private Class msgPendingClass = null;

    public void init(Context context) {
        mContext = context;

        // 创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id "chat" must match the channel id given to the builder in
            // showChatMsgNotification.
            createNotificationChannel("chat", "聊天消息", NotificationManager.IMPORTANCE_HIGH);
        }
    }

    /**
     * 设置部分配置
     */
    public void setConfig(String contentTitle,
                           int smallIconRes,
                           int largeIconRes,
                           Class msgPendingClass) {
        this.contentTitle = contentTitle;
        this.smallIconRes = smallIconRes;
        this.largeIconRes = largeIconRes;
        this.msgPendingClass =  msgPendingClass;
    }

    /**
     * 是否显示通知
     */
    public void toggleNotify(boolean isShowNotifiy) {
        this.isShowNotifiy = isShowNotifiy;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.enableVibration(true);
        //是否绕过免打扰模式
        channel.setBypassDnd(true);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 新消息通知显示
     */
    public void showChatMsgNotification(IMMessage message) {

        // Off by default, so nothing is shown until toggleNotify(true) is called.
        if (!isShowNotifiy)
            return;

        String desc = descOfMsg(message);
        int id;
        // The id decides which notification is replaced: a numeric session id such as "10086"
        // gives id 10086, so a new message in that session replaces the earlier one; any
        // non-numeric id falls back to 1, so all such sessions share one slot.
        try {
            id = Integer.parseInt(message.getSessionId());
        } catch (Exception e) {
            e.printStackTrace();
            id = 1;
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "chat")
                .setContentTitle(contentTitle)
                .setContentText(message.getFromNick() + ": " + desc)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(smallIconRes)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), largeIconRes))
                .setAutoCancel(true);

        //如果存在点击需要跳转的类就设置点击事件
        if (msgPendingClass != null) {
            builder.setContentIntent(createMsgPendingIntent(message));
        }

        Notification notification = builder.build();
        // Assigned after build, so this replaces whatever defaults the built notification carried
        // with sound alone.
        notification.defaults = Notification.DEFAULT_SOUND;
        notificationManager.notify(id, notification);
    }

    //根据消息类型展示不同的内容
    private String descOfMsg(IMMessage message) {
        String text = "";
        // Text comes from the body, or from the push content when the body is empty; the type
        // checks below then override it for media, custom and location messages.
        if (TextUtils.isEmpty(message.getContent()))
            text = message.getPushContent();
        else
            text = message.getContent();

        if (message.getMsgType() == MsgTypeEnum.image) {
            text = "[图片]";
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            text = "[语音]";
        } else if (message.getMsgType() == MsgTypeEnum.video) {
            text = "[视频]";
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            text = "[商品信息]";
        }else if (message.getMsgType() == MsgTypeEnum.location) {
            text = "[位置]";
        }

        // Covers a message whose body and push content are both empty and whose type has no fixed
        // label.
        if (TextUtils.isEmpty(text))
            text = "点击查看新消息";
        return text;
    }

    private PendingIntent createMsgPendingIntent(IMMessage message) {
        Intent intent = new Intent(mContext, msgPendingClass);
        // The context given to init need not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The whole message is serialised with fastjson for the target activity.
        intent.putExtra(EXTRA_ECOOLIM_MSG, JSON.toJSONString(message));
        // nextInt gives 0..9999. Taking % 9991 leaves 0..9990, with 9991..9999 wrapping to 0..8.
        // Adding 10 gives 10..10000. A distinct request code per notification keeps each one's
        // message; FLAG_UPDATE_CURRENT puts the newest message into a reused one.
        int requestCode = new Random().nextInt(10000) % (10000 - 10 + 1) + 10;
        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
