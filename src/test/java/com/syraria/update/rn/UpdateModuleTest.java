/*
 * Tests UpdateModule's version check, update dialogs and package download against a local
 * HttpServer. /check records the POST body and replies with the status and body the test set
 * through check(). /app.apk always serves 100000 zero bytes, which fail the module's package check
 * and produce the check-failure toast. Background work is awaited with waitUntil, which also idles
 * the main looper so posted dialog and toast updates run. setUp grants write storage permission so
 * the download can be written, and tearDown stops the server.
 */
package com.syraria.update.rn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.react.bridge.JavaOnlyMap;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syraria.testing.JsSide;
import com.syraria.update.AppUpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UpdateModuleTest {
    private HttpServer server;
    /**
     * status and answer are set by check() before each request and read by the /check handler on
     * the server's thread.
     */
    private int status;
    private String answer;
    /**
     * The raw request body of the latest /check call.
     */
    private String posted;
    private Activity activity;
    private UpdateModule module;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/check", ex -> {
            posted = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            reply(ex, status, answer.getBytes(UTF_8));
        });
        server.createContext("/app.apk", ex -> reply(ex, 200, new byte[100000]));
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new JsSide(activity).module("UpdateModule");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void checkUpdatePostsParamsAndShowsForcedDialog() throws Exception {
        // upgradeFlag "1" makes checkUpdate answer true and show a dialog built from upgradeMsg.
        // With this noticemethod, the negative button reads 退出 and finishes the activity.
        assertEquals(true, check(200, "{\"upgradeFlag\":\"1\",\"upgradeMsg\":{\"noticemethod\":\"2\","
                + "\"upgradeMessage\":\"修复问题\",\"androidupgradeurl\":\"" + url("/app.apk") + "\"}}"));
        // The params map is posted form-encoded, so its one key gives appId=shop.
        assertEquals("appId=shop", posted);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到新的版本", dialog.getTitleView().getText().toString());
        assertEquals("修复问题", dialog.getContentView().getText().toString());
        assertEquals("退出", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());

        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkUpdateReportsFalseForOtherFlagBadJsonAndHttpError() throws Exception {
        // Each case answers false: a flag other than "1", a body that is not JSON, and a 500
        // status even with a valid upgrade body. None of them shows a dialog.
        assertEquals(false, check(200, "{\"upgradeFlag\":\"0\"}"));
        assertEquals(false, check(200, "<html>"));
        assertEquals(false, check(500, "{\"upgradeFlag\":\"1\",\"upgradeMsg\":{\"androidupgradeurl\":\"x\"}}"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showUpdateDlgShowsDialogFromMap() {
        module.showUpdateDlg(JavaOnlyMap.of("force", false, "version", "2.0", "msg", "新功能"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到新的版本", dialog.getTitleView().getText().toString());
        assertEquals("新功能", dialog.getContentView().getText().toString());

        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // With force false, the negative button only dismisses the dialog and the activity stays.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showUpdateDlgDownloadsFromMapUrl() throws Exception {
        module.showUpdateDlg(JavaOnlyMap.of("force", false, "version", "2.0", "msg", "新功能", "url", url("/app.apk")));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadApkAndInstallDeletesPackageThatFailsCheck() throws Exception {
        module.downloadApkAndInstall(url("/app.apk"), true);
        waitUntil(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下载", progress.getTitleView().getText().toString());
        // The progress dialog reaches 100 before it is closed.
        assertEquals(100, progress.getCurrentProgress());
        assertFalse(progress.isShowing());
        // The failed package is deleted, leaving the download folder empty.
        assertEquals(0, new File(AppUpdateService.getNewApkFileDir()).list().length);
    }

    @Test
    public void failedDownloadClosesProgressDialog() throws Exception {
        // HttpServer answers 404 for a path with no context. The progress dialog closes, and
        // unlike the check failure, no toast appears.
        module.downloadApkAndInstall(url("/missing.apk"), true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("正在下载", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    private Object check(int status, String answer) throws Exception {
        this.status = status;
        this.answer = answer;
        // A one-element array lets the lambda store the answer. waitUntil stops once it is
        // non-null, so a callback that answered null would time out.
        Object[] result = new Object[1];
        module.checkUpdate(url("/check"), JavaOnlyMap.of("appId", "shop"), args -> result[0] = args[0]);
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    private String url(String path) {
        // The port is the one the server bound when created with port 0.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        // The exact body length is sent as the content length before the body is written, and
        // close ends the exchange.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s in all,
        // followed by a final assert that the condition holds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
