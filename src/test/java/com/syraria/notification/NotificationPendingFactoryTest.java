/*
 * Checks that NotificationPendingFactory.create wraps the given payload into an activity
 * PendingIntent that starts MainActivity and carries the payload under the sellerPayloadMsg extra.
 */
package com.syraria.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;

import com.syraria.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationPendingFactoryTest {
    @Test
    public void opensMainActivityWithPayload() {
        PendingIntent pi = new NotificationPendingFactory(RuntimeEnvironment.getApplication())
                .create("{\"type\":1}");

        assertTrue(shadowOf(pi).isActivityIntent());
        Intent intent = shadowOf(pi).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("{\"type\":1}", intent.getStringExtra("sellerPayloadMsg"));
        // The factory is built from the application context, not an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from there.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
