/*
 * A list of search suggestions, each a Gson-parsed name and id; being an ArrayList itself, it maps
 * directly onto a JSON array.
 */
package com.quarobex.oldschoolgrandexchange.screens.search.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class Suggestions extends ArrayList<Suggestions.Suggestion> {

    public static class Suggestion implements Serializable {

        @Expose
        private String name;

        @Expose
        private int id;

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }
}
