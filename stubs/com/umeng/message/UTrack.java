// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves.
package com.umeng.message;

public class UTrack {
    /** Result of an alias operation. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
