/*
 * Everything starts in onCreate. It loads the input into the editor, picks a fresh output path,
 * sets a cut that starts at 0 ms, and starts a 720p compressed generate. The editor's progress and
 * completion callbacks are moved onto the UI thread. There, done either builds a cover and posts
 * the result or posts the failure, and then closes the screen. Back detaches the listener before
 * posting its cancel.
 */
package com.syraria.video.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.TextView;

import com.syraria.video.rn.RecoderEventMsg;
import com.syraria.video.rn.UGCModule;
import com.syraria.video.utils.CacheManager;
import com.syraria.video.utils.ImageUtils;
import com.syraria.video.utils.TCEditerUtil;
import com.syraria.video.utils.VideoUtils;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import org.greenrobot.eventbus.EventBus;

/**
 * Cuts the chosen video (key_video_editer_path) to its first record_config_max_duration ms and hands
 * the result to UGCModule as RecoderEventMsg(false, output, cover, VIDEO_FROM_CHOOSE). A video the
 * editor can't load or cut goes as an empty path, which UGCModule answers with its error event. Back
 * cancels.
 */
public class TCVideoPreprocessActivity extends Activity implements TXVideoEditer.TXVideoGenerateListener {
    private TXVideoEditer mEditer;
    private TextView mProgress;
    private String mInputPath;
    private String mOutputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgress = new TextView(this);
        mProgress.setGravity(Gravity.CENTER);
        mProgress.setText("视频裁剪中");
        setContentView(mProgress);
        mInputPath = getIntent().getStringExtra("key_video_editer_path");
        mEditer = new TXVideoEditer(this);
        // A nonzero return means the input could not be opened, so done(false) runs before any
        // output path or listener exists.
        if (mEditer.setVideoPath(mInputPath) != 0) {
            done(false);
            return;
        }
        mOutputPath = TCEditerUtil.generateVideoPath();
        mEditer.setVideoGenerateListener(this);
        // With the 30000 ms default, a 45 s source comes out as its first 30 s.
        mEditer.setCutFromTime(0, getIntent().getIntExtra("record_config_max_duration", 30000));
        mEditer.generateVideo(TXVideoEditConstants.VIDEO_COMPRESSED_720P, mOutputPath);
    }

    @Override
    public void onGenerateProgress(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress value is treated as a 0 to 1 fraction, and the cast truncates, so
                // 0.427 shows as 42%.
                mProgress.setText("视频裁剪中 " + (int) (progress * 100) + "%");
            }
        });
    }

    @Override
    public void onGenerateComplete(final TXVideoEditConstants.TXGenerateResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any nonzero retCode counts as a failed cut.
                done(result.retCode == 0);
            }
        });
    }

    private void done(boolean generated) {
        // Once back or an earlier done has started finishing the activity, a late callback posts
        // nothing more.
        if (isFinishing()) {
            return;
        }
        if (generated) {
            // The cut starts at 0, so the source's first frame is the output's.
            String coverPath = CacheManager.getTyleCachePath(this, 1) + "/" + System.currentTimeMillis() + ".jpg";
            // MINI_KIND caps the cover's longer side at 512 px, so a 1920x1080 first frame is
            // saved as 512x288.
            ImageUtils.save(VideoUtils.createVideoThumbnail(mInputPath, MediaStore.Images.Thumbnails.MINI_KIND),
                    coverPath, Bitmap.CompressFormat.JPEG);
            EventBus.getDefault().post(new RecoderEventMsg(false, mOutputPath, coverPath, UGCModule.VIDEO_FROM_CHOOSE));
        } else {
            EventBus.getDefault().post(new RecoderEventMsg(false, "", "", UGCModule.VIDEO_FROM_CHOOSE));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Detaching the listener first keeps a cut that is still running from reaching done and
        // posting a result after the cancel.
        mEditer.setVideoGenerateListener(null);
        super.onBackPressed();
        // The cancel flag is true and both paths are empty, and it is posted after the default
        // back handling has begun finishing the screen.
        EventBus.getDefault().post(new RecoderEventMsg(true, "", "", UGCModule.VIDEO_FROM_CHOOSE));
    }
}
