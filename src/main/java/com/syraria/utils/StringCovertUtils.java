package com.syraria.utils;

public class StringCovertUtils {
    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }
}
