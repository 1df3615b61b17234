/*
 * Bridges React Native to the recording, picking and preview screens, and uploads the chosen
 * video, reporting results to JS as videoResultEvent events. setConfigure sets durations and a
 * resolution level, which record and select pass to their screens. Results do not come through
 * onActivityResult, whose handlers are empty. They arrive as RecoderEventMsg posts on EventBus:
 * the constructor registers for them and invalidate unregisters. A chosen video is then read on a
 * background thread and either uploaded directly, or first re-encoded with TXVideoEditer and the
 * output file uploaded once generation succeeds.
 */
package com.syraria.video.rn;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.syraria.video.choice.TCVideoChooseActivity;
import com.syraria.video.preview.TCVideoPreviewActivity;
import com.syraria.video.publish.Publish;
import com.syraria.video.utils.TCEditerUtil;
import com.syraria.video.videorecord.TCVideoRecordActivity;
import com.syraria.video.videoupload.TXUGCPublishTypeDef;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UGCModule extends ReactContextBaseJavaModule {

    /**
     * Stored in milliseconds. It stays 0 until setConfigure provides it, and record and select
     * pass it on unchanged.
     */
    private int minDuration;
    private int maxDuration;
    /**
     * Replaced for each compression job. The generate listener keeps its own reference, so
     * releasing one job's editor does not depend on this field.
     */
    private TXVideoEditer mTXVideoEditer;
    /**
     * Source values carried by RecoderEventMsg; onVideoResult receives the value but does not
     * branch on it.
     */
    public static final int VIDEO_FROM_RECORD = 1;
    public static final int VIDEO_FROM_CHOOSE = 2;
    /**
     * Request codes for startActivityForResult. The activity listener below does not read them.
     */
    public static final int VIDEO_CHOICE_CODE = 101;
    public static final int VIDEO_CHOICE_RECODE = 102;
    public static final int RECORD_CONFIG_RECOMMEND_QUALITY_CUSTOM = -1;
    private TXVideoEditConstants.TXVideoInfo mTXVideoInfo;
    private String mInputPath;
    private String mOutputPath;
    /**
     * Resolution level, defaulting to 3. It is sent to the record screen, picks the bitrate
     * threshold in isNeedCompress and is passed to generateVideo.
     */
    private int mVideoResolution = 3;
    /**
     * Signature from the latest record or select call. It is read when an upload starts, so a
     * newer call replaces it for any upload not yet begun.
     */
    private String sign;
    private ReactApplicationContext context;
    private TXVideoEditer.TXVideoGenerateListener mTXVideoGenerateListener;
    public static final String CompressAndUpload = "compressAndUpload";



    public UGCModule(ReactApplicationContext mContext) {
        super(mContext);
        this.context = mContext;
        // Attached so the module hears activity results, though both handlers below do nothing.
        mContext.addActivityEventListener(mActivityEventListener);
        // Registration lets onMessageEvent receive posted RecoderEventMsg events; invalidate
        // undoes it.
        EventBus.getDefault().register(this);
    }

    private final ActivityEventListener mActivityEventListener = new ActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

        }

        @Override
        public void onNewIntent(Intent intent) {

        }
    };

    /**
     * @param configure {compressMode: 2 selects resolution level 2, any other value level 3,
     *                  maxDuration: max recording duration in seconds,
     *                  minDuration: min recording duration in seconds}
     */
    @ReactMethod
    public void setConfigure(ReadableMap configure) {
        // compressMode 2 gives level 2, and any other value, including 3, gives level 3. If the
        // key is absent, the current level is kept.
        if (configure.hasKey("compressMode")) {
            int mode = configure.getInt("compressMode");
            switch (mode) {
                case 2:
                    this.mVideoResolution = 2;
                    break;
                case 3:
                    this.mVideoResolution = 3;
                    break;
                default:
                    this.mVideoResolution = 3;
                    break;
            }
        }
        if (configure.hasKey("minDuration")) {
            // JS passes seconds, which are converted to milliseconds; for example, 15 becomes
            // 15000.
            minDuration = configure.getInt("minDuration") * 1000;
        }
        if (configure.hasKey("maxDuration")) {
            maxDuration = configure.getInt("maxDuration") * 1000;
        }

    }

    /**
     * @param sign Video sign. Type String,This is required
     */
    @ReactMethod
    public void record(String sign) {
        // Without a current activity the call returns before storing sign, and JS receives no
        // event.
        Activity mActivity = getCurrentActivity();
        if (mActivity == null)
            return;
        this.sign = sign;
        Intent intent = new Intent(getCurrentActivity(), TCVideoRecordActivity.class);
        // 把录制配置参数传给视频录制Activity页面
        intent.putExtra("record_config_min_duration", minDuration);
        intent.putExtra("record_config_max_duration", maxDuration);
        // Aspect ratio, quality, orientation and the editor flag are fixed here. Only the
        // durations and the resolution level come from setConfigure.
        intent.putExtra("record_config_aspect_ratio", 0);
        intent.putExtra("record_config_recommend_quality", 2);
        intent.putExtra("record_config_home_orientation", 1);
        intent.putExtra("record_config_go_editer", false);
        intent.putExtra("record_config_parameter", this.mVideoResolution);
        mActivity.startActivityForResult(intent, VIDEO_CHOICE_RECODE);
    }

    /**
     * @param sign Video sign. Type String,This is required
     */
    @ReactMethod
    public void select(String sign) {
        Activity mActivity = getCurrentActivity();
        if (mActivity == null)
            return;
        this.sign = sign;
        // Only the duration limits go to the choose screen. The resolution level applies later,
        // when deciding on and running compression.
        Intent intent = new Intent(getCurrentActivity(), TCVideoChooseActivity.class);
        intent.putExtra("record_config_min_duration", minDuration);
        intent.putExtra("record_config_max_duration", maxDuration);
        mActivity.startActivityForResult(intent, VIDEO_CHOICE_CODE);
    }

    /**
     * @param videoPath Video local path . Type String,This is required
     * @param coverPath Cover local path . Type String,This is required
     */
    @ReactMethod
    public void play(String videoPath, String coverPath) {
        Activity mActivity = getCurrentActivity();
        if (mActivity == null) {
            return;
        }
        // An empty path shows a toast and opens nothing, while an empty coverPath is still passed
        // to the preview.
        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(mActivity.getApplicationContext(), "视频路径不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(mActivity, TCVideoPreviewActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("path", videoPath);
        intent.putExtra("previewType", 2);
        intent.putExtra("coverpath", coverPath);
        mActivity.startActivity(intent);
    }

    /**
     * Runs on a new thread, so the main-thread subscriber that calls it returns at once. Any
     * exception from reading info or starting compression or upload becomes an error event.
     */
    private void onVideoResult(final String videoPath, final String coverPath, int videoFrom) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty path ends in an error event, and no file is read or uploaded.
                    if (TextUtils.isEmpty(videoPath)) {
                        sendEventError();
                        return;
                    }
                    TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath);
                    if (isNeedCompress(videoPath, info)) {
                        boolean isVer = info.width > info.height;
                        generateAndCompressVideo(videoPath, coverPath, isVer);
                    } else {
                        uploadVidep(videoPath, coverPath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    sendEventError();
                }
            }
        }).start();


    }


    /**
     * Compression is needed when the file is over 3 MiB (3,145,728 bytes) and the bitrate is above
     * the level's threshold: 1600 for level 2, 2200 for level 3. For example, a 5 MiB file at
     * bitrate 2000 is uploaded as is under level 3, but compressed under level 2. Any video wider
     * than it is tall is compressed whatever its size.
     */
    private boolean isNeedCompress(String videoPath, TXVideoEditConstants.TXVideoInfo info) {
        long fileSize = info.fileSize;
        float bitrate = info.bitrate;
        boolean isNecessaryCompress = false;
        switch (mVideoResolution) {
            case 2:
                isNecessaryCompress = fileSize > (1024 * 1024 * 3) && bitrate > 1600;
                break;
            case 3:
                isNecessaryCompress = fileSize > (1024 * 1024 * 3) && bitrate > 2200;
                break;
            default:
                isNecessaryCompress = fileSize > (1024 * 1024 * 3) && bitrate > 1600;
        }
        if (info.width > info.height) {
            //横向视频一律压缩
            isNecessaryCompress = true;
        }
        return isNecessaryCompress;
    }


    /**
     * Synchronized on the module, so the shared editor, input and output fields are set by one job
     * at a time. Success or failure of generation is reported through the listener that
     * initListener attaches.
     */
    private synchronized void generateAndCompressVideo(String videoPath, String coverPath, Boolean isVer) {

        mTXVideoEditer = new TXVideoEditer(context.getApplicationContext());

        mInputPath = videoPath;
        // When generation succeeds, the upload sends this new file instead of the source.
        mOutputPath = TCEditerUtil.generateVideoPath();

        final int ret = mTXVideoEditer.setVideoPath(mInputPath);
        // Two load codes get a toast. On any nonzero code nothing is generated or uploaded, and JS
        // gets an error.
        if (ret != 0) {
            // 视频无法加载，停止上传
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ret == -100003) {
                        Toast.makeText(context.getApplicationContext(), "不支持的视频格式", Toast.LENGTH_LONG).show();
                    } else if (ret == -1004) {
                        Toast.makeText(context.getApplicationContext(), "暂不支持非单双声道的视频格式", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The editor is released before the error is reported, and no listener has been
            // attached at this point.
            mTXVideoEditer.release();
            sendEventError();
            return;
        }
        // Info is read again for its duration. The cut spans 0 to the full duration, so nothing is
        // trimmed.
        mTXVideoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(mInputPath);

        // Must run before generateVideo so the listener is in place, and it captures this job's
        // editor and output path.
        initListener(videoPath, coverPath);
        //配置裁剪开始时间
        mTXVideoEditer.setCutFromTime(0, mTXVideoInfo.duration);
        mTXVideoEditer.setRenderRotation(0);
        //配置编码分辨率
        mTXVideoEditer.generateVideo(mVideoResolution, mOutputPath);
    }

    /**
     * Builds the generate listener over local copies of the current editor and output path.
     * Completion then releases this job's editor and uploads this job's file, even if a later job
     * has replaced the fields.
     */
    private void initListener(final String sourceFile, final String coverPath) {
        // Captured so that release at completion acts on this job's editor, not on whatever
        // mTXVideoEditer holds by then.
        final TXVideoEditer editer = mTXVideoEditer;
        final String outputPath = mOutputPath;
        mTXVideoGenerateListener = new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(final float progress) {
                TXCLog.i("ContentValues", "onGenerateProgress = " + progress);
            }

            @Override
            public void onGenerateComplete(final TXVideoEditConstants.TXGenerateResult result) {
                TXCLog.i("ContentValues", "onGenerateComplete result retCode = " + result.retCode);
                // The release, the toast and the start of the upload all run on the UI thread.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editer.release();
                        if (result.retCode == 0) {
                            // outputPath was taken when this job's listener was made, so another
                            // compression started meanwhile doesn't change it.
                            uploadVidep(outputPath, coverPath);
                        } else {
                            // On failure a toast is shown and JS gets an error.
                            Toast.makeText(context.getApplicationContext(), result.descMsg, Toast.LENGTH_SHORT).show();
                            sendEventError();
                        }
                    }
                });
            }
        };
        mTXVideoEditer.setVideoGenerateListener(mTXVideoGenerateListener);

    }

    /**
     * Uses whatever sign was last stored. Every Publish outcome, including its own input-check
     * failures, reaches onPublishComplete and becomes one videoResultEvent.
     */
    private void uploadVidep(String videoPath, String coverPath) {
        Publish publish = new Publish();
        publish.uploadVideo(getCurrentActivity(), sign, videoPath, coverPath, new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                // Only the total size is logged, in whole MiB rounded down; for example, 5,500,000
                // bytes logs 5. uploadBytes is not used.
                long mb = totalBytes / (1024 * 1024);
                Log.i("ContentValues", "上传视频大小 " + mb);

            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                Log.e("'ugc", result.toString());
                WritableMap eventItem = Arguments.createMap();
                // A failure carries ret false and the message. A success carries ret true, the
                // videoId, and the remote video and cover URLs under the keys videoPath and
                // coverPath.
                if (result.retCode != 0) {
                    eventItem.putBoolean("ret", false);
                    eventItem.putString("msg", result.descMsg);
                } else {
                    eventItem.putBoolean("ret", true);
                    eventItem.putString("videoId", result.videoId);
                    eventItem.putString("videoPath", result.videoURL);
                    eventItem.putString("coverPath", result.coverURL);
                }
                sendEvent(context, "videoResultEvent", eventItem);
            }
        });
    }

    /**
     * Delivered on the main thread. A cancel takes priority and sends a cancel event; otherwise
     * the paths go to onVideoResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecoderEventMsg event) {
        if (event.isCancel()) {
            sendEventCancel();
        } else {
            onVideoResult(event.getVideoPath(), event.getCoverPath(), event.getVideoFrom());
        }
    }

    /**
     * Emits through RCTDeviceEventEmitter. Successes, errors and cancels all share the name
     * videoResultEvent and differ only in their map contents.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Cancel and error events both have ret false, so JS tells them apart only by msg.
     */
    private void sendEventCancel() {
        WritableMap eventItem = Arguments.createMap();
        eventItem.putBoolean("ret", false);
        eventItem.putString("msg", "已取消");
        sendEvent(context, "videoResultEvent", eventItem);
    }

    private void sendEventError() {
        WritableMap eventItem = Arguments.createMap();
        eventItem.putBoolean("ret", false);
        eventItem.putString("msg", "获取视频出错");
        sendEvent(context, "videoResultEvent", eventItem);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Unregistering stops EventBus from delivering messages to a module that is no longer
        // valid.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getName() {
        // JS looks up the module under this name.
        return "UGCModule";
    }
}
