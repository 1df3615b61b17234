/*
 * Serializable notification metadata with a notification ID, a ring switch and a reminder-mode
 * string, behind plain getters and setters with no checks.
 */
package com.syraria.notification.bean;

import java.io.Serializable;

/**
 * 元数据
 */
public class Meta implements Serializable{
    /**
     * Fixed so that serialized instances still load after compatible changes to the class.
     */
    private static final long serialVersionUID = 6476255894436619847L;
    // 通知ID
    private int tagOne;
    // 是否响铃
    private boolean isRing;
    // 提醒方式
    private String remindWay;
    public int getTagOne() {
        return tagOne;
    }
    public void setTagOne(int tagOne) {
        this.tagOne = tagOne;
    }
    public boolean isRing() {
        return isRing;
    }
    public void setRing(boolean isRing) {
        this.isRing = isRing;
    }
    public String getRemindWay() {
        return remindWay;
    }
    public void setRemindWay(String remindWay) {
        this.remindWay = remindWay;
    }

}
