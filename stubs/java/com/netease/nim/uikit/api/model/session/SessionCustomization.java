// Stand-in for the NetEase UIKit's session customization: the input panel's actions and a send check.
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions;

    /** False stops the message from being sent. */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }
}
