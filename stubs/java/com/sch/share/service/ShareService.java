// Stand-in for com.sch.share's accessibility service, the one the user turns on for sharing; it automates
// nothing, since WeChat is another program.
package com.sch.share.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class ShareService extends AccessibilityService {
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
