package com.syraria.update;

/**
 * Callbacks for a file upload. Progress runs from 0 to 1, and success carries the server's
 * response text.
 */
public interface FileUploadCallBackInterface {
    /**
     * 上传进度回调
     * @param progress 0-1
     */
    void onProress(float progress);

    /**
     * 上传成功
     * @param data 返回数据
     */
    void onSuccess(String data);

    /**
     * 上传失败
     * @param err 异常
     */
    void onFail(Exception err);
}
