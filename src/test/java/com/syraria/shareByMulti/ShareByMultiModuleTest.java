/*
 * Tests the multi-picture share module and its accessibility-service checks. ShareMultiPicture
 * sends all image URIs in one ACTION_SEND_MULTIPLE intent whose target component depends on the
 * boolean flag. enableService reports whether the service is listed in the secure setting of
 * enabled accessibility services, and after onHostDestroy it gives no answer at all.
 */
package com.syraria.shareByMulti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.syraria.testing.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShareByMultiModuleTest {
    private final List<Object> answers = new ArrayList<>();
    private final Callback callback = args -> answers.add(args[0]);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JsSide js = new JsSide(activity);

    @Test
    public void sharesToWeChatAndReadsServiceState() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ShareByMultiModule share = js.module("ShareByMultiModule");

        // The same file listed twice still gives two stream entries; true targets the ShareImgUI
        // component.
        share.ShareMultiPicture(JavaOnlyArray.of("file://" + photo, "file://" + photo), true);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // false targets the timeline component instead.
        share.ShareMultiPicture(JavaOnlyArray.of("file://" + photo), false);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Answers false, because the secure setting does not list the service yet.
        share.enableService(callback);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.syraria/com.sch.share.service.ShareService"); // the user turned it on
        // openService also answers, so the three answers come from enableService, openService and
        // the second enableService.
        share.openService(callback);
        share.enableService(callback);
        js.context.onHostDestroy(); // no activity: no answer
        share.enableService(callback);
        assertEquals(Arrays.asList(false, true, true), answers);
    }
}
