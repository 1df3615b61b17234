/*
 * Drives UGCModule end to end on Robolectric. Each test sets durations and compression, calls
 * record, select or play, then builds the screens from the intents the module starts and reads the
 * result map sent to the JS side as videoResultEvent. Videos are faked by listing rows in an
 * in-memory MediaStore provider, writing small files and registering their metadata and first
 * frame with ShadowMediaMetadataRetriever. Some work runs on background threads, so results are
 * polled with waitFor or await, which differ in whether main-looper tasks run. The default
 * EventBus is dropped before each test so that only the new module receives posted messages.
 */
package com.syraria.video.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.syraria.R;
import com.syraria.testing.JsSide;
import com.syraria.video.choice.TCVideoChooseActivity;
import com.syraria.video.edit.TCVideoPreprocessActivity;
import com.syraria.video.preview.TCVideoPreviewActivity;
import com.syraria.video.videorecord.TCVideoRecordActivity;
import com.tencent.ugc.TXVideoEditConstants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UGCModuleTest {
    /**
     * Name of the device event the tests read outcomes from: uploads, errors and cancels.
     */
    private static final String EVENT = "videoResultEvent";
    private Activity host;
    private JsSide js;
    private UGCModule module;

    /** MediaStore's provider: lists the rows the test inserts. */
    public static class Media extends ContentProvider {
        /**
         * Rows are kept in insertion order and query returns them in that order. The
         * damaged/missing/short test relies on this for the list positions it clicks.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds a cursor with exactly the requested columns, and a column a row never set
            // reads as null. Selection, arguments and sort order are ignored, so a query sees all
            // rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Keeps the values as given and returns the table URI it was called with, not a row
            // URI.
            rows.add(values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // modules made by earlier tests stay subscribed to the default bus: start a new one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Registers Media under the "media" authority, which
        // MediaStore.Video.Media.EXTERNAL_CONTENT_URI points to, so content-resolver calls on that
        // URI reach this provider.
        Robolectric.buildContentProvider(Media.class).create("media");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted so that checks for this permission succeed instead of prompting.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        js = new JsSide(host);
        module = js.module("UGCModule");
    }

    /**
     * Durations go in as seconds and come out in milliseconds, as the first test's intent extras
     * show: 3 becomes 3000.
     */
    private void configure(int compressMode, int minSeconds, int maxSeconds) {
        module.setConfigure(JavaOnlyMap.of("compressMode", compressMode, "minDuration", minSeconds, "maxDuration", maxSeconds));
    }

    /**
     * Only lists the video in MediaStore, with its DATA path under the activity's files folder and
     * its duration in ms. No file is written, which is how the missing-file case is made.
     */
    private String register(String name, long duration) {
        String path = new File(host.getFilesDir(), name).getPath();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, path);
        row.put(MediaStore.Video.Media.DURATION, duration);
        host.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return path;
    }

    /** A video file of 4 KB with its metadata and first frame, listed in MediaStore. */
    private String video(String name, long duration, int width, int height) throws Exception {
        String path = register(name, duration);
        // The 4096 zero bytes give the file a non-zero size. What a MediaMetadataRetriever reports
        // for it comes from the entries registered below.
        Files.write(new File(path).toPath(), new byte[4096]);
        // Values are strings, as extractMetadata returns them. A duration of 0 is what the tests
        // use for a video the editor cannot load.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        // The frame is at time 0 and matches the video's own size. The upload-failure test clears
        // it with reset to leave nothing to make a cover from.
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565));
        return path;
    }

    /**
     * Polls up to 500 rounds, about 5 s. Each round runs main-looper tasks due in the next 10 ms
     * of virtual time, then sleeps 10 ms of real time so background threads can progress.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Like waitFor, but leaves what was posted to the main thread queued. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Only sleeps, so callbacks that background work posts to the main thread stay queued
        // until a later waitFor or idle runs them. It has the same round limit as waitFor.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
        }
    }

    private JavaOnlyMap result() throws InterruptedException {
        // Runs main-thread work until any videoResultEvent has arrived, then returns the latest
        // one.
        waitFor(() -> js.lastEvent(EVENT) != null);
        return (JavaOnlyMap) js.lastEvent(EVENT);
    }

    private static void assertUploaded(JavaOnlyMap result) {
        assertTrue(result.getBoolean("ret"));
        assertEquals(32, result.getString("videoId").length());
        // Paths come back as URI strings, so Uri.parse(...).getPath() strips the scheme before the
        // file check. Both the video and the cover must exist as files.
        assertTrue(new File(Uri.parse(result.getString("videoPath")).getPath()).isFile());
        assertTrue(new File(Uri.parse(result.getString("coverPath")).getPath()).isFile());
    }

    private Activity start(Class<? extends Activity> type, Intent intent) {
        // Fails fast if a different activity was started than the one the test goes on to build.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Activity chooser() {
        module.select("sign");
        // Builds the chooser from the intent select started on the host and runs it through setup,
        // so its list begins loading.
        return start(TCVideoChooseActivity.class, shadowOf(host).getNextStartedActivity());
    }

    private static void pick(Activity chooser, int position) throws InterruptedException {
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // Items appear only after the chooser has loaded, so this waits until the child at
        // position exists. Clicking it selects that video and btn_ok confirms the choice.
        waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        chooser.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void configureThenRecordSelectAndPlayOpenTheirScreens() throws Exception {
        // Compress mode 2, min 3 s and max 15 s. The record intent carries them as 3000 ms, 15000
        // ms and parameter 2. The select intent is checked for the maximum.
        configure(2, 3, 15);
        module.record("sign");
        Intent record = shadowOf(host).getNextStartedActivity();
        assertEquals(TCVideoRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(3000, record.getIntExtra("record_config_min_duration", 0));
        assertEquals(15000, record.getIntExtra("record_config_max_duration", 0));
        assertEquals(2, record.getIntExtra("record_config_parameter", 0));
        module.select("sign");
        Intent select = shadowOf(host).getNextStartedActivity();
        assertEquals(TCVideoChooseActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(15000, select.getIntExtra("record_config_max_duration", 0));

        String path = video("clip.mp4", 3000, 720, 1280);
        // The second argument names the cover file, which play passes on as the coverpath extra.
        module.play(path, path + ".jpg");
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(path + ".jpg", play.getStringExtra("coverpath"));
        Activity preview = start(TCVideoPreviewActivity.class, play);
        // the cover goes once playback of "path" has begun
        assertEquals(View.GONE, preview.findViewById(R.id.iv_cover).getVisibility());
    }

    @Test
    public void chosenWideVideoIsCompressedThenUploaded() throws Exception {
        // 5 s lies within 2 to 10 s, so the video is not trimmed. A 1280x720 landscape video needs
        // compression in mode 3 even when small, per isNeedCompressBranches.
        configure(3, 2, 10);
        video("wide.mp4", 5000, 1280, 720);
        pick(chooser(), 0);
        assertUploaded(result());
        // The compressor writes into TXUGC on external storage, so exactly one entry means one
        // compressed file.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "TXUGC").list().length);
    }

    private void recorded(String video) throws Exception {
        // Writes a 16-byte cover next to the video and posts the message the module receives on
        // the default EventBus. The module then handles a recorded video without the record screen
        // running.
        String cover = video + ".jpg";
        Files.write(new File(cover).toPath(), new byte[16]);
        EventBus.getDefault().post(new RecoderEventMsg(false, video, cover, UGCModule.VIDEO_FROM_RECORD));
    }

    @Test
    public void videoTheEditorCannotLoadSendsAnError() throws Exception {
        // Duration 0 in the metadata makes this a video the editor cannot load, so the result has
        // ret false.
        recorded(video("nolength.mp4", 0, 1280, 720));
        assertFalse(result().getBoolean("ret"));
    }

    @Test
    public void failedCompressionSendsAnError() throws Exception {
        module.record("sign");
        // The storage folder is created first so that the blocking file can be written inside it.
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        Files.write(new File(storage, "TXUGC").toPath(), new byte[0]); // no folder for the output
        recorded(video("wide.mp4", 5000, 1280, 720));
        assertFalse(result().getBoolean("ret"));
    }

    @Test
    public void secondCompressionLeavesTheFirstItsOutput() throws Exception {
        module.record("sign");
        String second = video("nolength.mp4", 0, 1280, 720);
        recorded(video("wide.mp4", 5000, 1280, 720));
        File out = new File(Environment.getExternalStorageDirectory(), "TXUGC");
        await(() -> out.list() != null && out.list().length == 1); // the first is generating
        // The second video arrives while the first's output is still being produced. Its load
        // error must not disturb that output.
        recorded(second);
        await(() -> js.lastEvent(EVENT) != null); // the second can't be loaded
        // Running the queued main-thread work lets the first finish. That gives one error for the
        // second plus the first's upload: exactly two device events, and the last must be the
        // upload.
        waitFor(() -> js.deviceEvents.size() == 2);
        assertUploaded((JavaOnlyMap) js.lastEvent(EVENT));
    }

    @Test
    public void damagedMissingAndShortVideosShowTheirDialog() throws Exception {
        configure(3, 2, 10);
        // Listed with duration 0 and given a 16-byte file but no metadata or frame, so it counts
        // as damaged.
        Files.write(new File(register("damaged.mp4", 0)).toPath(), new byte[16]);
        // Listed but never written, so the chosen file does not exist.
        register("missing.mp4", 5000);
        // 1 s is below the 2 s minimum set above.
        video("short.mp4", 1000, 720, 1280);
        Activity chooser = chooser();
        // Expected dialog texts, in the same order as the rows were registered: damaged, missing,
        // too short.
        String[] messages = {"该视频文件已经损坏", "选择的文件不存在", "选择的视频小于2秒"};
        for (int i = 0; i < messages.length; i++) {
            pick(chooser, i);
            assertEquals(messages[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Each problem only shows a dialog. The chooser stays open and no result reaches JS.
        assertFalse(chooser.isFinishing());
        assertNull(js.lastEvent(EVENT));
    }

    @Test
    public void recordsBetweenMinAndMaxDurationThenUploads() throws Exception {
        // Recording must last at least 2 s and at most 4 s.
        configure(3, 2, 4);
        module.record("sign");
        Activity recorder = start(TCVideoRecordActivity.class, shadowOf(host).getNextStartedActivity());
        View button = recorder.findViewById(R.id.btn_record);
        // Starts recording. The second click, 1 s of virtual time later, tries to stop it early.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        // Stopping under the minimum is refused with a toast, and the recording carries on.
        assertEquals("录制时间不能少于2秒", ShadowToast.getTextOfLatestToast());
        assertFalse(recorder.isFinishing());
        // 3 more seconds make 4 s in all, the maximum. At that point the recorder finishes by
        // itself and the recording is uploaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(recorder.isFinishing());
        assertUploaded(result());
    }

    @Test
    public void longVideoIsTrimmedThenUploaded() throws Exception {
        configure(3, 2, 10);
        // 20 s exceeds the 10 s maximum, so picking it starts the trim screen instead of going
        // straight to upload.
        String path = video("long.mp4", 20000, 720, 1280);
        Activity chooser = chooser();
        pick(chooser, 0);
        Intent edit = shadowOf(chooser).getNextStartedActivity();
        assertEquals(path, edit.getStringExtra("key_video_editer_path"));
        assertEquals(10000, edit.getIntExtra("record_config_max_duration", 0));
        // Building the preprocess screen through setup is enough for it to trim and pass the video
        // on. No further clicks come before the upload result.
        start(TCVideoPreprocessActivity.class, edit);
        assertUploaded(result());
    }

    @Test
    public void backOnEachScreenCancels() throws Exception {
        // Back on each screen sends a result with the same cancel message.
        chooser().findViewById(R.id.back_ll).performClick();
        assertEquals("已取消", ((JavaOnlyMap) js.lastEvent(EVENT)).getString("msg"));
        // Cleared so that lastEvent can only return what the next screen sends.
        js.deviceEvents.clear();
        module.record("sign");
        start(TCVideoRecordActivity.class, shadowOf(host).getNextStartedActivity()).onBackPressed();
        assertEquals("已取消", ((JavaOnlyMap) js.lastEvent(EVENT)).getString("msg"));
        js.deviceEvents.clear();
        // The trim screen is started directly with a 20 s video and the same path extra the
        // chooser supplies.
        Intent edit = new Intent(host, TCVideoPreprocessActivity.class)
                .putExtra("key_video_editer_path", video("long.mp4", 20000, 720, 1280));
        start(TCVideoPreprocessActivity.class, edit).onBackPressed();
        // This screen's cancel arrives through the main looper, so one second of virtual time is
        // run before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已取消", ((JavaOnlyMap) js.lastEvent(EVENT)).getString("msg"));
        assertFalse(((JavaOnlyMap) js.lastEvent(EVENT)).getBoolean("ret"));
    }

    @Test
    public void uploadFailureSendsItsMessage() throws Exception {
        configure(3, 2, 10);
        video("nocover.mp4", 5000, 720, 1280);
        // reset drops every registered metadata entry and frame, so no cover can be made. The file
        // and its MediaStore row stay.
        ShadowMediaMetadataRetriever.reset(); // no frame to make the cover from
        pick(chooser(), 0);
        JavaOnlyMap result = result();
        assertFalse(result.getBoolean("ret"));
        assertTrue(result.getString("msg").startsWith("文件不存在"));
    }

    private boolean needsCompress(int compressMode, long fileSize, int bitrate, int width, int height) throws Exception {
        // configure stores the compress mode; the tests below show the decision changes with it.
        configure(compressMode, 2, 10);
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.fileSize = fileSize;
        info.bitrate = bitrate;
        info.width = width;
        info.height = height;
        // isNeedCompress is private, so it is reached by reflection with an empty path and only
        // the info fields set above.
        Method method = UGCModule.class.getDeclaredMethod("isNeedCompress", String.class, TXVideoEditConstants.TXVideoInfo.class);
        method.setAccessible(true);
        return (boolean) method.invoke(module, "", info);
    }

    @Test
    public void isNeedCompressBranches() throws Exception {
        // 3 MiB is 3145728 bytes. The cases show that mode 2 compresses above this size at bitrate
        // 2000 but not at 1600. Mode 3 compresses at 2201 but not at 2000. A file of exactly 3 MiB
        // is left alone even at 5000. A landscape 1280x720 video is compressed in mode 3 even at
        // 100 bytes.
        long mb3 = 3 * 1024 * 1024;
        assertTrue(needsCompress(2, mb3 + 1, 2000, 720, 1280));
        assertFalse(needsCompress(3, mb3 + 1, 2000, 720, 1280));
        assertTrue(needsCompress(3, mb3 + 1, 2201, 720, 1280));
        assertFalse(needsCompress(2, mb3, 5000, 720, 1280));
        assertFalse(needsCompress(2, mb3 + 1, 1600, 720, 1280));
        assertTrue(needsCompress(3, 100, 100, 1280, 720));
    }
}
