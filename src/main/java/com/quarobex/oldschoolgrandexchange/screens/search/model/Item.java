/*
 * Models one item record whose exposed fields Gson fills from JSON, with snake_case keys mapped
 * through @SerializedName. The boolean constructor instead builds a placeholder entry (noItem
 * true, id -1), as CategorySearchResult.setEmptyItemResult does when a search yields nothing.
 * Price and change accessors read the matching Range and return NA when that period is missing.
 * Icon accessors rewrite the itemdb_rs path segment to itemdb_oldschool on the way out, so both
 * Gson-filled and setter-filled icons come back the same way.
 */
package com.quarobex.oldschoolgrandexchange.screens.search.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    public static final String NA = "N/A";

    private boolean noItem;

    @Expose
    private boolean ad = false;

    @Expose
    private int id;

    @Expose
    private String name;

    @Expose
    private String icon;

    @Expose
    @SerializedName("icon_large")
    private String iconLarge;

    @Expose
    private String description;

    @Expose
    private Range current;

    @Expose
    private Range today;

    @Expose
    private String type;

    @Expose
    private String typeIcon;

    @Expose
    private boolean members;

    @Expose
    private Range day30;

    @Expose
    private Range day90;

    @Expose
    private Range day180;

    /**
     * Starts at -1 for objects built through the constructor, such as the placeholder.
     */
    @Expose
    @SerializedName("high_alch")
    private int highAlch = -1;

    @Expose
    @SerializedName("buy_limit")
    private String buyLimit;

    public Item(boolean noItem) {
        this.noItem = noItem;
        this.id = -1;
    }

    public boolean isNoItem() {
        return noItem;
    }

    public boolean isAd() {
        return ad;
    }

    public String getIcon() {
        // Gson fills icon directly, so the same path rewrite as setIcon is applied here.
        return TextUtils.isEmpty(icon) ? icon : icon.replace("itemdb_rs", "itemdb_oldschool");
    }

    public void setIcon(String icon) {
        this.icon = icon.replace("itemdb_rs", "itemdb_oldschool");
    }

    public String getIconLarge() {
        // Falls back to the small icon when no large one is present, so a null or empty iconLarge
        // yields the rewritten icon, or the icon itself if that is empty too.
        return TextUtils.isEmpty(iconLarge) ? getIcon() : iconLarge.replace("itemdb_rs", "itemdb_oldschool");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public Range getCurrent() {
        return current;
    }

    public String getCurrentPrice() {
        // Returns the NA text instead of failing when the item has no current Range; the today and
        // day30/90/180 getters below follow the same rule.
        return getCurrent() == null ? NA : getCurrent().getPrice();
    }

    public Range getToday() {
        return today;
    }

    public String getTodayPrice() {
        return getToday() == null ? NA : getToday().getPrice();
    }

    public boolean isMembers() {
        return members;
    }

    public Range getDay30() {
        return day30;
    }

    public String getDay30Change() {
        return getDay30() == null ? NA : getDay30().getChange();
    }

    public Range getDay90() {
        return day90;
    }

    public String getDay90Change() {
        return getDay90() == null ? NA : getDay90().getChange();
    }

    public Range getDay180() {
        return day180;
    }

    public String getDay180Change() {
        return getDay180() == null ? NA : getDay180().getChange();
    }

    public int getHighAlch() {
        return highAlch;
    }

    public String getBuyLimit() {
        return buyLimit;
    }
}
