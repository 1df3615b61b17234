/*
 * Checks that adding an account reports status 3 until the main looper runs and then reports the
 * status from the event sent before the add. It also checks that a second add makes no second
 * subscription and that later events update the status directly.
 */
package com.netease.nim.uikit.hzecool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineStateListenerTest {
    @Test
    public void addAccountSubscribesOnceAndEventsUpdateStatus() {
        OnlineStateListener states = OnlineStateListener.getInstance();
        Server.onlineEvent("buyer7", 1);

        states.addAccount("buyer7");
        assertEquals(3, states.getAccountStatus("buyer7"));
        // The stored status only arrives once pending main-thread tasks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, states.getAccountStatus("buyer7"));

        states.addAccount("buyer7");
        assertEquals(1, Server.subscriptions("buyer7"));
        Server.onlineEvent("buyer7", 2);
        assertEquals(2, states.getAccountStatus("buyer7"));
    }
}
