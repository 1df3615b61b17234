/*
 * Serializable push receiver holding one client id string, gui, with a getter and setter and no
 * checks.
 */
package com.syraria.notification.bean;

import java.io.Serializable;

/**
 * 消息接收者(个推推送时接收者)
 */
public class MsgReceiver implements Serializable{
    private static final long serialVersionUID = -4522059798625075906L;
    // 个推推送时的客户端id
    private String gui;

    public String getGui() {
        return gui;
    }

    public void setGui(String gui) {
        this.gui = gui;
    }
}
