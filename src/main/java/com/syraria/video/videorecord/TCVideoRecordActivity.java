/*
 * Recording state lives in two fields. mRecording comes from startRecord's result and is cleared
 * on completion. mRecorded holds the latest elapsed time the recorder reported. Each click reads
 * both fields to choose between starting, refusing a stop that is too short, and stopping.
 * Progress callbacks enforce the maximum. Completion either posts the result and closes, or resets
 * the button for another try.
 */
package com.syraria.video.videorecord;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syraria.R;
import com.syraria.video.rn.RecoderEventMsg;
import com.syraria.video.rn.UGCModule;
import com.syraria.video.utils.CacheManager;
import com.syraria.video.utils.TCEditerUtil;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

import org.greenrobot.eventbus.EventBus;

/**
 * Records a video between record_config_min_duration and record_config_max_duration (ms): the button
 * starts the recording and stops it once the minimum is reached, and the maximum stops it. The
 * recording goes to UGCModule as RecoderEventMsg(false, video, cover, VIDEO_FROM_RECORD); back posts
 * the cancel.
 */
public class TCVideoRecordActivity extends Activity implements TXRecordCommon.ITXVideoRecordListener {
    private TXUGCRecord mRecorder;
    private TextView mProgress;
    private Button mBtnRecord;
    private int mMinDuration;
    private int mMaxDuration;
    private boolean mRecording;
    private long mRecorded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        // The defaults are a 5000 ms minimum and a 30000 ms maximum, and the toast shows the
        // minimum in whole seconds, so 5500 reads as 5.
        mMinDuration = getIntent().getIntExtra("record_config_min_duration", 5000);
        mMaxDuration = getIntent().getIntExtra("record_config_max_duration", 30000);
        mRecorder = new TXUGCRecord(this);
        // The resolution value from the intent is passed to the recorder as given.
        mRecorder.setVideoResolution(getIntent().getIntExtra("record_config_parameter", 3));
        mRecorder.setVideoRecordListener(this);
        mProgress = findViewById(R.id.tv_record_progress);
        mBtnRecord = findViewById(R.id.btn_record);
        mBtnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecordClick();
            }
        });
    }

    private void onRecordClick() {
        if (!mRecording) {
            String coverPath = CacheManager.getTyleCachePath(this, 1) + "/" + System.currentTimeMillis() + ".jpg";
            // A nonzero start result leaves mRecording false, so the next click tries to start
            // again instead of stopping.
            mRecording = mRecorder.startRecord(TCEditerUtil.generateVideoPath(), coverPath) == 0;
            mBtnRecord.setText("停止");
        } else if (mRecorded < mMinDuration) {
            Toast.makeText(this, "录制时间不能少于" + (mMinDuration / 1000) + "秒", Toast.LENGTH_SHORT).show();
        } else {
            mRecorder.stopRecord();
        }
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        mRecorded = milliSecond;
        mProgress.setText((milliSecond / 1000) + "s / " + (mMaxDuration / 1000) + "s");
        // The maximum stops recording without regard to the minimum, and with 30000 ms the first
        // report at or above 30000 calls stopRecord.
        if (milliSecond >= mMaxDuration) {
            mRecorder.stopRecord();
        }
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        mRecording = false;
        if (result.retCode == 0) {
            // The posted paths are the ones the result reports, not the values passed to
            // startRecord.
            EventBus.getDefault().post(new RecoderEventMsg(false, result.videoPath, result.coverPath, UGCModule.VIDEO_FROM_RECORD));
            finish();
        } else {
            // On failure the screen stays open and the button is reset so the user can record
            // again.
            mBtnRecord.setText("录制");
            Toast.makeText(this, result.descMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel is posted after the default back handling has begun finishing the screen.
        EventBus.getDefault().post(new RecoderEventMsg(true, "", "", UGCModule.VIDEO_FROM_RECORD));
    }

    @Override
    protected void onDestroy() {
        // A recording still running is dropped, not handed on.
        mRecorder.setVideoRecordListener(null);
        mRecorder.stopRecord();
        super.onDestroy();
    }
}
