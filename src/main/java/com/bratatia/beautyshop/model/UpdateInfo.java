/*
 * Holds app update data: release note, app path, version code, reminder time and file md5, all
 * kept as strings and exposed only through read accessors.
 */
package com.bratatia.beautyshop.model;

public class UpdateInfo {
    private String release_note;
    private String app_path;
    private String ver_code;
    private String remind_time;
    private String md5_file;

    public String release_note() {
        return release_note;
    }

    public String app_path() {
        return app_path;
    }

    public String ver_code() {
        return ver_code;
    }

    public String remind_time() {
        return remind_time;
    }

    public String md5_file() {
        return md5_file;
    }
}
