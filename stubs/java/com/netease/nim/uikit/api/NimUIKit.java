// Stand-in for the NetEase UIKit's registry: providers, the common team-session customization and the
// view holder registered for each attachment class.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static final TeamProvider teamProvider = new TeamProvider();
    private static LocationProvider locationProvider;
    private static CustomPushContentProvider customPushContentProvider;
    private static SessionCustomization commonTeamSessionCustomization;

    /** Starts with nothing registered. */
    public static void init(Context appContext) {
        // This stub ignores the context and only clears the registry, while the UIKit's init sets
        // up its caches and services from the context.
        viewHolders.clear();
        locationProvider = null;
        customPushContentProvider = null;
        commonTeamSessionCustomization = null;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        commonTeamSessionCustomization = customization;
    }

    public static SessionCustomization getCommonTeamSessionCustomization() {
        return commonTeamSessionCustomization;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The view holder registered for this attachment class, or null. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<?> attach) {
        // This stub matches the exact class only and gives null otherwise, while the UIKit's view
        // holder factory also tries superclasses and falls back to its unknown-message holder.
        return viewHolders.get(attach);
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }
}
