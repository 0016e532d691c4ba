// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn.api), which no registry serves.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** JSON array of key/value entries. */
    public String data;
}
