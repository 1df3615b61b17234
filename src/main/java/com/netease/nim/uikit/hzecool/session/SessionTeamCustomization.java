package com.netease.nim.uikit.hzecool.session;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;

/**
 * Team-session customization with a listener for member selection and the member popup. The
 * customization is Serializable and goes into the session screen's Intent; the listener is transient,
 * so it does not travel with it.
 */
public class SessionTeamCustomization extends SessionCustomization {

    public interface SessionTeamCustomListener {
        void onSelectedAccountsResult(ArrayList<String> memberAccounts);

        void onSelectedAccountFail();

        void initPopupWindow(Context context, View anchor, String account, SessionTypeEnum sessionType);
    }

    private transient SessionTeamCustomListener listener;

    public SessionTeamCustomization(SessionTeamCustomListener listener) {
        this.listener = listener;
    }
}
