package com.syraria.update;

import java.io.File;

/**
 * Callbacks for a file download. Progress is a fraction from 0 to 1, not a percentage.
 */
public interface FileDownCallBackInterface {
    /**
     * 下载进度回调
     * @param progress 0-1
     */
    void onProress(float progress);

    /**
     * 下载成功
     * @param file 文件
     */
    void onSuccess(File file);

    /**
     * 下载失败
     * @param err 异常
     */
    void onFail(Exception err);
}
