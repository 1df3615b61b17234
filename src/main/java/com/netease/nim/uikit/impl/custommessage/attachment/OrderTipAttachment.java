package com.netease.nim.uikit.impl.custommessage.attachment;

import com.netease.nim.uikit.impl.custommessage.CustomAttachmentType;

/**
 * An order reminder card: the order card's fields and wire keys under the OrderTip type.
 */
public class OrderTipAttachment extends OrderAttachment {

    public OrderTipAttachment() {
        super(CustomAttachmentType.OrderTip);
    }
}
