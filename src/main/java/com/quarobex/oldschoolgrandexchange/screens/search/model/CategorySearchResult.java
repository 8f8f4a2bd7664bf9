/*
 * Holds a page of category search results parsed by Gson; setEmptyItemResult swaps the item list
 * for one placeholder Item marked as having no item.
 */
package com.quarobex.oldschoolgrandexchange.screens.search.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class CategorySearchResult {

    @Expose
    private ArrayList<Item> items;

    @Expose
    private int total;

    public ArrayList<Item> getItems() {
        return items;
    }

    // Replaces the result with a single placeholder entry
    public void setEmptyItemResult() {
        items = new ArrayList<>();
        items.add(new Item(true));
    }
}
