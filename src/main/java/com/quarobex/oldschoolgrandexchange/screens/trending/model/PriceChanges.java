/*
 * Gson model for a price-change ranking whose rows hold start and end prices, a change value and
 * separate rise and fall strings, which getGpChange merges into one value for display.
 */
package com.quarobex.oldschoolgrandexchange.screens.trending.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class PriceChanges extends TrendingWrapper<PriceChanges.PriceChange> {

    public static class PriceChange {
        @Expose
        private int rank;
        @Expose
        private String name;
        @Expose
        private int id;
        @Expose
        private int member;
        @Expose
        private String start;
        @Expose
        private String end;
        @Expose
        private String change;
        @Expose
        private String image;
        /**
         * Rise and fall are read only through getGpChange, which returns one of them.
         */
        @Expose
        private String rise;
        @Expose
        private String fall;

        public int getRank() {
            return rank;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public boolean isMember() {
            return member == 1;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getChange() {
            return change;
        }

        public String getImage() {
            return image;
        }

        /**
         * Returns fall unless it is null or empty, and rise in that case; with fall null and rise
         * "1,200" the result is "1,200", and when both are set, fall wins.
         */
        public String getGpChange() {
            return TextUtils.isEmpty(fall) ? rise : fall;
        }
    }
}
