/*
 * Lists the device's videos in a four-column grid and hands one chosen video back to the caller.
 * The video scan runs on a background HandlerThread, and its result is passed to mMainHandler,
 * which fills the adapter on the UI thread. If READ_EXTERNAL_STORAGE is missing, it is requested
 * and the scan runs again once granted. On OK, the selection is checked for damage, existence and
 * minimum length. A video longer than the maximum goes to TCVideoPreprocessActivity; any other
 * video is announced through EventBus and returned with a freshly generated cover through
 * setResult. Back posts a RecoderEventMsg with empty paths.
 */
package com.syraria.video.choice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syraria.R;
import com.syraria.video.edit.TCVideoPreprocessActivity;
import com.syraria.video.rn.RecoderEventMsg;
import com.syraria.video.rn.UGCModule;
import com.syraria.video.utils.CacheManager;
import com.syraria.video.utils.ImageUtils;
import com.syraria.video.utils.VideoUtils;
import com.tencent.liteav.basic.log.TXCLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * onActivityResult(REQUEST_CODE, RESULT_OK, data) 的data数据中
 * "videos" 为视频的路径，"coverPath" 为视频封面的路径
 */

public class TCVideoChooseActivity extends Activity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = TCVideoChooseActivity.class.getSimpleName();

    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Runs on the main thread. msg.obj must be the ArrayList that loadVideoList sends, and each
     * message appends its videos to the adapter.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<TCVideoFileInfo> list = (ArrayList<TCVideoFileInfo>) msg.obj;
            mAdapter.addAll(list);
        }
    };

    public static final int TYPE_SINGLE_CHOOSE  = 0;
    public static final int TYPE_MULTI_CHOOSE   = 1;

    private int                     mType;
    private RecyclerView            mRecyclerView;
    private Button                  mBtnOk;
    private TCVideoEditerListAdapter mAdapter;

    private TCVideoEditerMgr mTCVideoEditerMgr;

    private int minDuration,maxDuration;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_video_list);
        // mType is fixed to single choice before init() reads it, so the adapter is set to single
        // pick and doSelect takes its single-choice branch.
        mType = TYPE_SINGLE_CHOOSE;
        mTCVideoEditerMgr = TCVideoEditerMgr.getInstance(this);

        // The media scan runs on this thread so getAllVideo stays off the UI thread.
        mHandlerThread = new HandlerThread("LoadList");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        init();
        loadVideoList();
    }

    @Override
    protected void onDestroy() {
        // Quitting the looper stops the thread, and any load still queued on mHandler is dropped.
        mHandlerThread.getLooper().quit();
        mHandlerThread.quit();
        super.onDestroy();
    }

    private void loadVideoList() {
        // With the permission granted, the scan is queued. Otherwise it is requested with code 1
        // on API 23+; below that nothing is requested and the grid stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<TCVideoFileInfo> list = mTCVideoEditerMgr.getAllVideo();
                    Message msg = new Message();
                    msg.obj = list;
                    mMainHandler.sendMessage(msg);
                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is posted after super.onBackPressed() has finished the activity. The first argument
        // is true and both paths are empty, unlike the false flag with real paths that doSelect
        // posts for a pick.
        EventBus.getDefault().post(new RecoderEventMsg(true,"","",UGCModule.VIDEO_FROM_CHOOSE));
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked, so any result whose first entry is granted triggers a new
        // scan. A denial leaves the list empty.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideoList();
        }
    }

    private void init() {
        LinearLayout backLL = findViewById(R.id.back_ll);
        backLL.setOnClickListener(this);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        mAdapter = new TCVideoEditerListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        if (mType == TYPE_SINGLE_CHOOSE) {
            mAdapter.setMultiplePick(false);
        }
        else {
            mAdapter.setMultiplePick(true);
        }

            // Both limits are in milliseconds, as doSelect compares them with getDuration() and
            // divides by 1000 for the message. They default to 5000 and 30000 when the extras are
            // absent.
            minDuration = getIntent().getIntExtra("record_config_min_duration",5000);
            maxDuration = getIntent().getIntExtra("record_config_max_duration",30000);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            doSelect();
        }else if(id == R.id.back_ll){
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Image loading is paused while the activity is not in the foreground and resumed in
        // onResume.
        Glide.with(TCVideoChooseActivity.this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Glide.with(TCVideoChooseActivity.this).resumeRequests();
    }

    /**
     * The checks run in order: nothing selected (logged only), damaged, file missing, too short,
     * then routing by length. With limits of 5000 and 30000, a 3000 ms video shows the 5-second
     * error, a 45000 ms video opens the editor, and a 12000 ms video is returned directly.
     */
    private void doSelect() {
        if (mType == TYPE_SINGLE_CHOOSE){
            TCVideoFileInfo fileInfo = mAdapter.getSingleSelected();
            if (fileInfo == null) {
                TXCLog.d(TAG, "select file null");
                return;
            }
            if (isVideoDamaged(fileInfo)) {
                showErrorDialog("该视频文件已经损坏");
                return;
            }

            if (!new File(fileInfo.getFilePath()).exists()){
                showErrorDialog("选择的文件不存在");
                return;
            }

            if (fileInfo.getDuration() < minDuration) {
                showErrorDialog("选择的视频小于" + (minDuration / 1000) + "秒");
                return;
            }
            //长于最大时长的视频，进入编辑页裁剪
            if (fileInfo.getDuration() > maxDuration) {
                startEditActivity(fileInfo.getFilePath());
            } else {
                // The event is posted before the result intent is set, and the activity then
                // finishes with RESULT_OK.
                EventBus.getDefault().post(new RecoderEventMsg(false,fileInfo.getFilePath(),genVideoCover(fileInfo.getFilePath()),UGCModule.VIDEO_FROM_CHOOSE));
                Intent intent = new Intent();
                intent.putExtra("videos", fileInfo.getFilePath());
                intent.putExtra("coverPath", genVideoCover(fileInfo.getFilePath()));
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    private String genVideoCover(String videoPath){
        // The cover is a MINI_KIND thumbnail saved as JPEG in cache directory type 1, named after
        // the current millisecond time.
        String picturePath = CacheManager.getTyleCachePath(this, 1) + "/" + System.currentTimeMillis() + ".jpg";
        Bitmap bm = VideoUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        ImageUtils.save(bm,picturePath, Bitmap.CompressFormat.JPEG);
        return picturePath;
    }

    /**
     * The editor gets the path and the same min/max extras this activity read. This activity
     * finishes without setResult, so its caller receives RESULT_CANCELED.
     */
    private void startEditActivity(String filepath) {
        Intent intent = new Intent(this, TCVideoPreprocessActivity.class);
        intent.putExtra("key_video_editer_path", filepath);
        intent.putExtra("record_config_min_duration", minDuration);
        intent.putExtra("record_config_max_duration", maxDuration);
        startActivity(intent);
        finish();
    }


    /**
     * The file is re-probed only when the listed duration is 0; any nonzero duration counts as
     * intact without opening the file. A retriever failure, an empty duration or a probed duration
     * of 0 marks the video damaged, and the retriever is released in every case.
     */
    private boolean isVideoDamaged(TCVideoFileInfo fileInfo) {
        if (fileInfo.getDuration() == 0) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            String duration;
            try {
                retr.setDataSource(fileInfo.getFilePath());  //获取时长如果为0，则认为视频损坏
                duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (Exception e) {
                return true;
            } finally {
                try {
                    retr.release();
                } catch (IOException ignored) {
                    // nothing held
                }
            }
            if (TextUtils.isEmpty(duration))
                return true;
            int d = Integer.valueOf(duration);
            return d == 0;
        }
        return false;
    }

    /**
     * Returns true at the first damaged entry, and false for an empty list.
     */
    private boolean isVideoDamaged(List<TCVideoFileInfo> fileInfoList) {
        for (TCVideoFileInfo fileInfo : fileInfoList) {
            if (isVideoDamaged(fileInfo))
                return true;
        }
        return false;
    }

    private void showErrorDialog(String message) {
        // The dialog cannot be dismissed by back or an outside tap. The positive button has a null
        // listener, so pressing it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(TCVideoChooseActivity.this, R.style.ConfirmDialogStyle);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("知道了", null);
        builder.show();
    }
}
