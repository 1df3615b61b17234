// Stand-in for the NetEase UIKit's team session screen: the team's messages in a list, each drawn by
// its registered view holder, and the customization's actions as buttons. Built in code.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class TeamMessageActivity extends Activity implements ModuleProxy {
    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_CUSTOMIZATION = "customization";
    static final String EXTRA_ANCHOR = "anchor";

    private SessionCustomization customization;
    private MsgAdapter adapter;
    private RecyclerView list;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tid = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setTitle(tid);
        customization = (SessionCustomization) getIntent().getSerializableExtra(EXTRA_CUSTOMIZATION);
        if (customization == null) customization = NimUIKit.getCommonTeamSessionCustomization();

        adapter = new MsgAdapter(new Container(this, this));
        MsgService service = NIMClient.getService(MsgService.class);
        int position = -1;
        for (IMMessage message : service.getMessages(tid)) {
            if (message.getUuid().equals(getIntent().getStringExtra(EXTRA_ANCHOR))) position = adapter.getItemCount();
            adapter.add(message);
        }
        service.clearUnreadCount(tid);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.scrollToPosition(position >= 0 ? position : Math.max(adapter.getItemCount() - 1, 0));

        // Only the customization's action buttons are offered below the list in this stub; there
        // is no text input box, unlike the UIKit's session screen, which has one.
        LinearLayout actions = new LinearLayout(this);
        if (customization != null && customization.actions != null) {
            for (BaseAction action : customization.actions) {
                Button button = new Button(this);
                button.setText(action.getTitleId());
                button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                button.setOnClickListener(v -> action.onClick());
                actions.addView(button);
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(actions);
        setContentView(root);
    }

    /** Sends through the IM client, with the custom push text, and shows the message. */
    @Override
    public boolean sendMessage(IMMessage message) {
        if (customization != null && !customization.isAllowSendMessage(message)) return false;
        CustomPushContentProvider push = NimUIKit.getCustomPushContentProvider();
        // Only the provider's push text is applied here; getPushPayload is never called, whereas
        // the UIKit also sets the provider's payload on the outgoing message.
        String pushContent = push == null ? null : push.getPushContent(message);
        if (pushContent != null) message.setPushContent(pushContent);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        adapter.add(message);
        list.scrollToPosition(adapter.getItemCount() - 1);
        return true;
    }
}
