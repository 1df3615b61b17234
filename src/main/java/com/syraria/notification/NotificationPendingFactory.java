/*
 * Builds the PendingIntent a notification fires: it opens MainActivity in a new task with the raw
 * payload string under the extra "sellerPayloadMsg". NotifyMsgTypeEnum maps integer message types
 * to named targets.
 */
package com.syraria.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syraria.MainActivity;

import java.util.Random;

public class NotificationPendingFactory {
    public enum NotifyMsgTypeEnum {
        /**
         * 未定义消息
         */
        UNDEF(-1),
        /**
         * 商品详情
         */
        GOODS_DETAIL(1),
        /**
         * 商品列表
         */
        GOODS_LIST(2),
        /**
         * 店铺详情
         */
        SHOP_DETAIL(3),
        /**
         * 店铺列表
         */
        SHOP_LIST(4);

        NotifyMsgTypeEnum(int v) {
            this.value = v;
        }

        private final int value;

        public int getValue() {
            return value;
        }

        /**
         * Linear search over the values; any number with no matching constant, e.g. 7, maps to
         * UNDEF.
         */
        public static NotifyMsgTypeEnum typeOfEnum(int value) {
            for (NotifyMsgTypeEnum mte : NotifyMsgTypeEnum.values()) {
                if (mte.getValue() == value) {
                    return mte;
                }
            }
            return UNDEF;
        }
    }

    private Context mContext;

    public NotificationPendingFactory(Context context){
        this.mContext = context;
    }

    public PendingIntent create(String payloadMsg){
        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
        intent.putExtra("sellerPayloadMsg",payloadMsg);
        return this.createMsgPendingIntent(intent);
    }

    private PendingIntent createMsgPendingIntent(Intent intent){
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // nextInt(10000) gives 0 to 9999, % 9991 folds 9991..9999 onto 0..8, and +10 yields a code
        // from 10 to 10000. Two notifications that draw the same code share one PendingIntent, and
        // FLAG_UPDATE_CURRENT then replaces its extras with the newer payload.
        int requestCode = new Random().nextInt(10000) % (10000 - 10 + 1) + 10;
        return PendingIntent.getActivity(mContext, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }


}
