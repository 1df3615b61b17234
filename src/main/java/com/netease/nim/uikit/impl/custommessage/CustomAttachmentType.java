package com.netease.nim.uikit.impl.custommessage;

/**
 * Wire values of "type". Changing a number breaks parsing of messages already sent or stored.
 */
public interface CustomAttachmentType {

    //商品卡片
    int Goods = 1;
    //商品提醒卡片
    int GoodsTip = 2;
    //消息提醒
    int NotificationTip = 3;
    //订单
    int Order = 4;
    //订单提醒
    int OrderTip = 5;

}
