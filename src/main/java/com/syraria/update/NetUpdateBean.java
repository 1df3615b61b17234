/*
 * Gson target for the update server's JSON. Gson fills the fields by reflection from matching key
 * names, so renaming a field stops that key from being read. Values stay strings, such as
 * upgradeFlag "1", and a missing key leaves its field null.
 */
package com.syraria.update;

/**
 * The update server's answer:
 * {"upgradeFlag":"1","upgradeMsg":{"noticemethod":"2","upgradeMessage":"...","androidupgradeurl":"..."}}
 */
public class NetUpdateBean {
    private String upgradeFlag;
    private UpgradeMsg upgradeMsg;

    public String getUpgradeFlag() {
        return upgradeFlag;
    }

    public UpgradeMsg getUpgradeMsg() {
        return upgradeMsg;
    }

    public static class UpgradeMsg {
        private String noticemethod;
        private String upgradeMessage;
        private String androidupgradeurl;

        public String getNoticemethod() {
            return noticemethod;
        }

        public String getUpgradeMessage() {
            return upgradeMessage;
        }

        public String getAndroidupgradeurl() {
            return androidupgradeurl;
        }
    }
}
