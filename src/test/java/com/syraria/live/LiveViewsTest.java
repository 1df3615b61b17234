/*
 * Drives the play, pull and push view managers the way React Native would. Views are created
 * through JsSide with props, the main looper clock is advanced to let playback time pass, and the
 * view events JS received are checked. setUp writes a short silent WAV into the cache directory
 * and tells the shadowed metadata retriever its duration, so the play and pull views get a real
 * file with a 2500 ms length. Events are read from js.viewEvents in order. codes() also checks
 * that each event carries the expected view tag, event name and timestamp.
 */
package com.syraria.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ViewManager;
import com.syraria.R;
import com.syraria.testing.JsSide;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveViewsTest {
    /**
     * React view tag passed to createView; codes() asserts that every recorded event carries it.
     */
    private static final int TAG = 7;
    private JsSide js;
    private String wav;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        js = new JsSide(activity);
        // 2.5 s of 8 kHz 8-bit mono silence; the shadowed retriever is told the duration a device reads.
        int samples = 20000;
        // The buffer is the 44-byte canonical WAV header followed by the sample bytes, which stay
        // zero since allocate zero-fills.
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 plus the data size, that is the file length minus 8. The 16-byte fmt
        // chunk holds PCM format 1, one channel, 8000 Hz, a byte rate of 8000 (8000 × 1 channel ×
        // 1 byte), a block align of 1 and 8 bits per sample.
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        File file = new File(activity.getCacheDir(), "clip.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        wav = file.getPath();
        // The metadata is keyed by path, so only lookups of exactly this path get the 2500 ms
        // duration; the missing-file test uses another path.
        ShadowMediaMetadataRetriever.addMetadata(wav, MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V create(String name, Object... props) throws Exception {
        ViewManager<V, ?> manager = js.viewManager(name);
        return manager.createView(TAG, js.themed(), new ReactStylesDiffMap(JavaOnlyMap.of(props)), null, null);
    }

    /** Codes of the view events JS got under the name the manager registered. */
    private List<Integer> codes(String manager, String event) throws Exception {
        // Fails first if the manager does not export this event name as a bubbling event type.
        Map<String, Object> registered = ((ViewManager<?, ?>) js.viewManager(manager)).getExportedCustomBubblingEventTypeConstants();
        assertTrue(registered.containsKey(event));
        List<Integer> codes = new ArrayList<>();
        for (Object[] e : js.viewEvents) {
            assertEquals(TAG, e[0]);
            assertEquals(event, e[1]);
            ReadableMap payload = (ReadableMap) e[2];
            assertTrue(payload.getMap("event").hasKey("EVT_TIME"));
            codes.add(payload.getInt("code"));
        }
        return codes;
    }

    private static void play(long ms) {
        // idleFor moves the shadowed main looper clock forward by ms and runs every task due in
        // that span; play(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playViewFollowsProgress() throws Exception {
        View view = create("YKPlayView", "playUrl", wav);
        play(1000);

        SeekBar seekBar = view.findViewById(R.id.seekbar);
        // The seek bar counts milliseconds: after 1000 ms, progress is 1000 out of the 2500 ms max
        // read from the retriever.
        assertEquals(1000, seekBar.getProgress());
        assertEquals(2500, seekBar.getMax());
        assertEquals("00:01", ((TextView) view.findViewById(R.id.play_start)).getText().toString());
        // 2500 ms shows as 00:02, so the label drops the leftover half second.
        assertEquals("00:02", ((TextView) view.findViewById(R.id.duration)).getText().toString());
        // One 2004 event followed by three 2005 events within the first second.
        assertEquals(List.of(2004, 2005, 2005, 2005), codes("YKPlayView", "onPlayEvent"));
    }

    @Test
    public void playViewResetsAtEnd() throws Exception {
        View view = create("YKPlayView", "playUrl", wav);
        // 3000 ms runs past the 2500 ms end, after which the bar and the start label are back at
        // zero and the last code is 2006.
        play(3000);

        assertEquals(0, ((SeekBar) view.findViewById(R.id.seekbar)).getProgress());
        assertEquals("00:00", ((TextView) view.findViewById(R.id.play_start)).getText().toString());
        List<Integer> codes = codes("YKPlayView", "onPlayEvent");
        assertEquals(2006, (int) codes.get(codes.size() - 1));
        // Reaching the end must not raise the toast used for a missing file.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void playViewToastsMissingFile() throws Exception {
        create("YKPlayView", "playUrl", wav + ".gone");
        // The path has no file and no metadata. A single -2303 event is sent, and the toast text
        // ends with the path.
        play(0);

        assertEquals(List.of(-2303), codes("YKPlayView", "onPlayEvent"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(wav + ".gone"));
    }

    @Test
    public void playViewKeepsPlayingWhenUrlIsReset() throws Exception {
        ViewManager<View, ?> manager = js.viewManager("YKPlayView");
        View view = create("YKPlayView", "playUrl", wav);
        // Setting playUrl to null on a playing view leaves playback running: 500 ms still give the
        // same opening events as a fresh view.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("playUrl", null)));
        play(500);

        assertEquals(List.of(2004, 2005, 2005), codes("YKPlayView", "onPlayEvent"));
    }

    @Test
    public void pullViewPlaysUrlSetAfterDetach() throws Exception {
        ViewManager<View, ?> manager = js.viewManager("YKPullView");
        View view = create("YKPullView", "playUrl", wav);
        // The view is attached to a second activity and then removed, so it goes through attach
        // and detach before the new URL arrives.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        ((ViewGroup) view.getParent()).removeView(view); // detached
        // Drops the events from the first URL, so only those after the update are counted.
        js.viewEvents.clear();
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("playUrl", wav)));
        play(500);

        // Same sequence as the play view, but reported under onPullEvent.
        assertEquals(List.of(2004, 2005, 2005), codes("YKPullView", "onPullEvent"));
    }

    @Test
    public void pullViewForwardsPlayerEvents() throws Exception {
        create("YKPullView", "playUrl", wav);
        play(500);

        assertEquals(List.of(2004, 2005, 2005), codes("YKPullView", "onPullEvent"));
    }

    @Test
    public void pushViewDrivesPusherAndForwardsEvents() throws Exception {
        ViewManager<View, ?> manager = js.viewManager("YKPushView");
        View view = create("YKPushView", "pushUrl", "rtmp://127.0.0.1/live/shop", "startPush", true);
        // Sent as a separate update after creation, so these props reach a view that is already
        // pushing.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("showLog", true, "isMute", true,
                "isBeauty", true, "switchCamera", true, "bitrate", 900)));
        // No time is advanced; running the tasks already posted is enough to produce the three
        // push events.
        play(0);

        assertEquals(List.of(1003, 1001, 1002), codes("YKPushView", "onPushEvent"));
        // The log text view is the first child of the video view; showLog true makes it visible.
        TextView log = (TextView) ((TXCloudVideoView) view.findViewById(R.id.video_view)).getChildAt(0);
        assertEquals(View.VISIBLE, log.getVisibility());
        // One log line per prop set above: muted, beauty at level 5, camera switched to the back,
        // and bitrate 900.
        for (String line : new String[] {"muted", "levels 5/5/5", "back camera", "900 kbps"}) {
            assertTrue(line, log.getText().toString().contains(line));
        }

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("startPush", false)));
        // Setting startPush false appends the stop line at the end of the log.
        assertTrue(log.getText().toString().endsWith("push stopped\n"));
    }
}
