/*
 * Generic holder for one ranking over four periods; each subclass fixes T to its row type so Gson
 * knows what each list holds.
 */
package com.quarobex.oldschoolgrandexchange.screens.trending.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class TrendingWrapper<T> {
    @Expose
    private ArrayList<T> sevenDays = new ArrayList<>();
    @Expose
    private ArrayList<T> oneMonth = new ArrayList<>();
    @Expose
    private ArrayList<T> threeMonths = new ArrayList<>();
    @Expose
    private ArrayList<T> sixMonths = new ArrayList<>();

    public ArrayList<T> getSevenDays() {
        return sevenDays;
    }

    public ArrayList<T> getOneMonth() {
        return oneMonth;
    }

    public ArrayList<T> getThreeMonths() {
        return threeMonths;
    }

    public ArrayList<T> getSixMonths() {
        return sixMonths;
    }
}
