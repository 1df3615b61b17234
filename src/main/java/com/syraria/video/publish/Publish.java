/*
 * Checks the upload inputs and hands them to TXUGCPublish, reporting every outcome through the
 * caller's listener. When a check fails, onPublishComplete is called directly with retCode -1 and
 * no upload starts. Otherwise a new TXUGCPublish gets the same listener before publishVideo runs,
 * so its progress and completion reach the caller too.
 */
package com.syraria.video.publish;

import android.content.Context;
import android.text.TextUtils;

import com.syraria.video.videoupload.TXUGCPublish;
import com.syraria.video.videoupload.TXUGCPublishTypeDef;

public class Publish {

    public void uploadVideo(Context context,String sign,String videoPath,String coverPath,TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        TXUGCPublishTypeDef.TXPublishResult mPublishResult = new TXUGCPublishTypeDef.TXPublishResult();
        // The signature is checked first, so a call with an empty sign and empty paths reports the
        // signature message.
        if (sign == null || TextUtils.isEmpty(sign)) {
            mPublishResult.retCode = -1;
            mPublishResult.descMsg = "视频签名为空";
            listener.onPublishComplete(mPublishResult);
            return;
        }
        // Both paths are required: an empty cover path fails the same way as an empty video path.
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverPath)) {
            mPublishResult.retCode = -1;
            mPublishResult.descMsg = "没有找到视频";
            listener.onPublishComplete(mPublishResult);
            return;
        }
        TXUGCPublish mVideoPublish = new TXUGCPublish(context);
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = sign;
        param.videoPath = videoPath;
        param.coverPath = coverPath;
        mVideoPublish.setListener(listener);
        mVideoPublish.publishVideo(param);
    }
}
