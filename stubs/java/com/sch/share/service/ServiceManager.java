// Stand-in for com.sch.share's ServiceManager: here only the listener told whether the share service got turned on.
package com.sch.share.service;

public class ServiceManager {
    public interface OnOpenServiceListener {
        void onResult(boolean isOpenSuccess);
    }
}
