/*
 * Serializable bean holding the sender's shop name, icon and id, the customer and service names
 * and icons, identifiers for the current customer, service and user, and whether the user is a
 * customer. Each field has a plain getter and setter, and toString renders the fields as JSON-like
 * text.
 */
package com.netease.nim.uikit.hzecool.bean;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization, for example as an Intent
 * extra.
 */
public class MsgExtServer implements Serializable {

    //****************发送的用户信息*********************************
    //店铺名称	String ( 255 )	false
    private String unitName;

    //店铺头像	String ( 255 )	false
    private String shopIcon;

    //店铺  Id	String ( 255 )	false
    private String unitId;

    //客户客服姓名	String ( 255 )	false
    private String custName;

    //客户客服头像	String ( 255 )	false
    private String custIcon;

    //当前客户Id	String ( 255 )	false
    private String cid;

    //当前客服标识	String ( 255 )	false
    private String tid;

    //当前使用者标识	是否是客户
    private boolean isCustomer;

    //当前使用者标识	客户Id
    private String csUserId;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustIcon() {
        return custIcon;
    }

    public void setCustIcon(String custIcon) {
        this.custIcon = custIcon;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * The getter and setter name the property isCustomer, the same key that toString writes.
     */
    public boolean getIsCustomer() {
        return isCustomer;
    }

    public void setIsCustomer(boolean customer) {
        isCustomer = customer;
    }

    public String getCsUserId() {
        return csUserId;
    }

    public void setCsUserId(String csUserId) {
        this.csUserId = csUserId;
    }

    /**
     * Built by string concatenation: values are written as they are, so a null field shows as the
     * text null, and isCustomer appears unquoted as true or false, e.g. "isCustomer":true.
     */
    @Override
    public String toString() {
        return "{" +
                "\"unitName\":\"" + unitName + '\"' +
                ", \"shopIcon\":\"" + shopIcon + '\"' +
                ", \"unitId\":\"" + unitId + '\"' +
                ", \"custName\":\"" + custName + '\"' +
                ", \"custIcon\":\"" + custIcon + '\"' +
                ", \"cid\":\"" + cid + '\"' +
                ", \"tid\":\"" + tid + '\"' +
                ", \"isCustomer\":" + isCustomer +
                ", \"csUserId\":" + csUserId +
                '}';
    }
}
