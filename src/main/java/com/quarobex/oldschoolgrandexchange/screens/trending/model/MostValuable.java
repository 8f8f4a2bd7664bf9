/*
 * Gson model for a most-valuable ranking, shaped like the most-traded one but with change and avg
 * in place of total and median; its rows sit in the four period lists inherited from
 * TrendingWrapper.
 */
package com.quarobex.oldschoolgrandexchange.screens.trending.model;

import com.google.gson.annotations.Expose;

public class MostValuable extends TrendingWrapper<MostValuable.MostValuableItem> {

    public static class MostValuableItem {
        @Expose
        private int rank;
        @Expose
        private String name;
        @Expose
        private int id;
        @Expose
        private int member;
        /**
         * Change, min, max and avg are kept as raw JSON strings, so callers format or parse them
         * themselves.
         */
        @Expose
        private String change;
        @Expose
        private String min;
        @Expose
        private String max;
        @Expose
        private String avg;
        @Expose
        private String image;

        public int getRank() {
            return rank;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        /**
         * Only a member value of exactly 1 yields true.
         */
        public boolean isMember() {
            return member == 1;
        }

        public String getChange() {
            return change;
        }

        public String getMin() {
            return min;
        }

        public String getAvg() {
            return avg;
        }

        public String getMax() {
            return max;
        }

        public String getImage() {
            return image;
        }
    }
}
