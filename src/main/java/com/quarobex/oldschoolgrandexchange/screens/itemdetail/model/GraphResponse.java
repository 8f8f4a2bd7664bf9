/*
 * Holds two maps marked for Gson, daily and average, each mapping a long key to an integer and
 * keeping entries in insertion order.
 */
package com.quarobex.oldschoolgrandexchange.screens.itemdetail.model;

import com.google.gson.annotations.Expose;

import java.util.LinkedHashMap;

public class GraphResponse {

    @Expose
    private LinkedHashMap<Long, Integer> daily;

    @Expose
    private LinkedHashMap<Long, Integer> average;

    public LinkedHashMap<Long, Integer> getDaily() {
        return daily;
    }

    public LinkedHashMap<Long, Integer> getAverage() {
        return average;
    }
}
