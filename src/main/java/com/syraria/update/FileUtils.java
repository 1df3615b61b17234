package com.syraria.update;

import com.syraria.utils.StringCovertUtils;

import java.io.File;

public class FileUtils {
    /**
     * Returns null for a blank path.
     */
    public static File getFileByPath(String filePath) {
        return StringCovertUtils.isSpace(filePath) ? null : new File(filePath);
    }
}
