package com.quarobex.oldschoolgrandexchange.utils.model;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one app version from /api/versions/osge; the list comes newest first. active is 1
 * while the version may still be used.
 */
public class VersionCheck {

    @Expose
    private int appVersionCode;

    @Expose
    private String appVersionName;

    @Expose
    private int active;

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getActive() {
        return active;
    }
}
