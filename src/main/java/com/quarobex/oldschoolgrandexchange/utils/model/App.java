/*
 * Holds one promoted app's name, description, icon and package name as Gson fills them. Each field
 * carries @Expose, so a Gson set to require that annotation still reads it, and only getters
 * expose the fields.
 */
package com.quarobex.oldschoolgrandexchange.utils.model;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one promoted app from /api/apps/osge.
 */
public class App {

    @Expose
    private String appName;

    @Expose
    private String description;

    @Expose
    private String icon;

    @Expose
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
