// Stand-in for the NetEase UIKit's session container: the screen and its callbacks.
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;

public class Container {
    public final Activity activity;
    public final ModuleProxy proxy;

    public Container(Activity activity, ModuleProxy proxy) {
        this.activity = activity;
        this.proxy = proxy;
    }
}
