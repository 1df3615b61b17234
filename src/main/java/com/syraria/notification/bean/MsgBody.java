/*
 * Serializable message body holding the ID, type, title, text, jump targets and flags as plain
 * fields behind getters and setters, with no validation. Most codes are strings, so callers
 * compare against "1", "2" and so on, while linkType alone is an int.
 */
package com.syraria.notification.bean;

import java.io.Serializable;

/**
 * 消息体
 */
public class MsgBody implements Serializable {

    /**
     * Keeps serialized messages readable after compatible class changes; changing this value makes
     * older serialized data fail to load.
     */
    private static final long serialVersionUID = 4319544549931912526L;
    // 消息ID
    private String docId;
    // 消息类型ID
    private String typeId;
    // 消息标题
    private String title;
    // 消息正文文本
    private String text;
    // 消息内跳或外跳，1内跳 2外跳 3跳转营销 4跳转动销
    private String inUrlType;
    // 消息内跳链接
    private String detailInUrl;
    // 消息外跳链接
    private String detailOutUrl;
    // 是否隐藏跳转，1是0否
    private String inFlag;
    // 跳转类别（0：不跳转，1：跳转商城，2：跳转H5）
    private int linkType;
    // 跳转地址
    private String jumpLink;
    public String getDocId() {
        return docId;
    }
    public void setDocId(String docId) {
        this.docId = docId;
    }
    public String getTypeId() {
        return typeId;
    }
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    /**
     * Returns the code as a string, such as "1" for in-app or "2" for external, or null if it was
     * never set.
     */
    public String getInUrlType() {
        return inUrlType;
    }
    public void setInUrlType(String inUrlType) {
        this.inUrlType = inUrlType;
    }
    public String getDetailInUrl() {
        return detailInUrl;
    }
    public void setDetailInUrl(String detailInUrl) {
        this.detailInUrl = detailInUrl;
    }
    public String getDetailOutUrl() {
        return detailOutUrl;
    }
    public void setDetailOutUrl(String detailOutUrl) {
        this.detailOutUrl = detailOutUrl;
    }
    public String getInFlag() {
        return inFlag;
    }
    public void setInFlag(String inFlag) {
        this.inFlag = inFlag;
    }
    /**
     * An unset link type reads as 0, which the field comment defines as no jump.
     */
    public int getLinkType() {
        return linkType;
    }
    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }
    public String getJumpLink() {
        return jumpLink;
    }
    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

}
