/*
 * Holds one period's trend, price and change strings parsed by Gson; Item keeps one Range per
 * period.
 */
package com.quarobex.oldschoolgrandexchange.screens.search.model;

import com.google.gson.annotations.Expose;

public class Range {

    @Expose
    private String trend;

    @Expose
    private String price;

    @Expose
    private String change;

    public String getTrend() {
        return trend;
    }

    public String getPrice() {
        return price;
    }

    public String getChange() {
        return change;
    }
}
