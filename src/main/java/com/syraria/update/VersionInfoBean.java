/*
 * Plain mutable holder whose setters do no checks. Fields hold whatever the caller last set, and
 * are false or null until then. Nothing here derives one field from another, so the caller must
 * keep them consistent.
 */
package com.syraria.update;

/**
 * What the update dialog and the download need to know about a new version.
 */
public class VersionInfoBean {
    private boolean needUpdate;
    private boolean force;
    /**
     * Kept as text; no version comparison happens here.
     */
    private String serverVersion;
    private String updateMsg;
    private String url;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
