// Stand-in for the VOD upload client (TXUGCPublish): no cloud. On a worker thread publishVideo stores the
// video and the cover in the "vod" folder on external storage, reporting progress by the bytes stored, and
// answers with their file URLs and an id, the MD5 of their bytes, that also names them. An empty
// signature or a missing file fails with a retCode.
package com.syraria.video.videoupload;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Everything stays on the device, whereas the real upload client sends the files to a cloud
 * service. The video and cover are copied into the vod folder under names built from one MD5 taken
 * over both files together, so the URLs handed back are file URIs and the id comes from the
 * content rather than from a server.
 */
public class TXUGCPublish {
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    /** Always 0: the outcome goes to the listener's onPublishComplete. */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mListener.onPublishComplete(publish(param));
            }
        }).start();
        return 0;
    }

    private TXUGCPublishTypeDef.TXPublishResult publish(TXUGCPublishTypeDef.TXPublishParam param) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        File[] sources = {new File(param.videoPath), new File(param.coverPath)};
        if (TextUtils.isEmpty(param.signature)) {
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_SIGNATURE_EMPTY;
            result.descMsg = "签名为空";
            return result;
        }
        for (File source : sources) {
            if (!source.isFile()) {
                result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_FILE_NOT_FOUND;
                result.descMsg = "文件不存在: " + source;
                return result;
            }
        }
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "vod");
            dir.mkdirs();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            long total = sources[0].length() + sources[1].length();
            long stored = 0;
            byte[] buffer = new byte[64 * 1024];
            File[] parts = new File[2];
            for (int i = 0; i < 2; i++) {
                parts[i] = File.createTempFile("upload", null, dir);
                try (InputStream in = new DigestInputStream(new FileInputStream(sources[i]), md5);
                     OutputStream out = new FileOutputStream(parts[i])) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        stored += n;
                        mListener.onPublishProgress(stored, total);
                    }
                }
            }
            result.videoId = String.format("%032x", new BigInteger(1, md5.digest()));
            File video = new File(dir, result.videoId + extension(sources[0]));
            File cover = new File(dir, result.videoId + "_cover" + extension(sources[1]));
            if (!parts[0].renameTo(video) || !parts[1].renameTo(cover)) {
                throw new IOException("can't store in " + dir);
            }
            result.videoURL = Uri.fromFile(video).toString();
            result.coverURL = Uri.fromFile(cover).toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_STORE_FAILED;
            result.descMsg = "上传失败: " + e.getMessage();
            result.videoId = null;
        }
        return result;
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
