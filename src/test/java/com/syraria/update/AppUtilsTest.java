/*
 * Checks that AppUtils.installApp hands a downloaded package to the system installer through a
 * content URI from the app's file provider, not a file path.
 */
package com.syraria.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void installAppStartsInstallerWithFileProviderUri() throws Exception {
        // The empty file is created in the folder AppUpdateService downloads into; its contents
        // are never read here.
        File apk = new File(AppUpdateService.getNewApkFileDir(), "syraRia1.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppUtils.installApp(activity, apk);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.syraria.fileProvider", intent.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The read grant lets the installer open the content URI it receives.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
