/*
 * Read-only version code, download URL and download name, all as strings. The code is text, while
 * CommonUtil.getVersionCode returns an int.
 */
package com.cyvefen.miyareservation.user.model;

public class VersionBean {
    private String versionCode;
    private String downloadUrl;
    private String downloadName;

    public String getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadName() {
        return downloadName;
    }
}
