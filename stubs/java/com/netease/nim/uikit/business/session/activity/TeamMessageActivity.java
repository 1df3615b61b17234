// Stand-in for the NetEase UIKit's team session screen.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class TeamMessageActivity extends Activity {
    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_CUSTOMIZATION = "customization";
    static final String EXTRA_ANCHOR = "anchor";

    /** Opens team tid's session; anchor (may be null) is the message to scroll to. backToClass,
     *  extServer and buyTeam are taken as the caller passes them; this screen has no use for them. */
    public static void start(Context context, String tid, SessionCustomization customization,
                             Class<? extends Activity> backToClass, IMMessage anchor, String extServer, boolean buyTeam) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, tid);
        intent.putExtra(EXTRA_CUSTOMIZATION, customization);
        if (anchor != null) intent.putExtra(EXTRA_ANCHOR, anchor.getUuid());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
