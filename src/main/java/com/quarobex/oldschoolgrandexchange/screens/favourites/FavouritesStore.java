/*
 * Holds the favourite item ids as a single in-memory list, persisted whole to a FAVOURITES file in
 * the app's files directory using Java serialization. The list starts empty, so the first call to
 * getFavourites, add, remove or contains loads it from the file; removeAt, swap, clear and
 * getPageIds do not load first. Every change rewrites the entire file. getPageIds turns blocks of
 * ten ids into the comma-separated strings used for detail requests.
 */
package com.quarobex.oldschoolgrandexchange.screens.favourites;

import com.quarobex.oldschoolgrandexchange.OSGEApplication;
import com.quarobex.oldschoolgrandexchange.screens.favourites.model.Favourites;
import com.quarobex.oldschoolgrandexchange.utils.CollectionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

public enum FavouritesStore {
    INSTANCE;

    private Favourites favourites;

    FavouritesStore() {
        favourites = new Favourites();
    }

    // LOAD FAVOURITES LIST
    public void loadFromFile() {
        File readFile = new File(OSGEApplication.getAppContext().getFilesDir() + "/FAVOURITES");

        if (readFile.exists()) {
            // Both streams are closed on every path, a failed read included.
            try (FileInputStream fis = new FileInputStream(readFile);
                 ObjectInputStream is = new ObjectInputStream(fis)) {
                favourites = (Favourites) is.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                // An unreadable or incompatible file falls back to an empty list instead of
                // failing.
                favourites = new Favourites();
            }
        } else {
            favourites = new Favourites();
        }
    }

    // SAVE FAVOURITES LIST
    public void saveToFile() {
        // Both streams are closed on every path, a failed write included.
        try (FileOutputStream fos = new FileOutputStream(new File(OSGEApplication.getAppContext().getFilesDir() + "/FAVOURITES"));
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(favourites);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ADD FAVOURITE
    public void add(int id) {
        if (CollectionUtils.isNullOrEmpty(favourites)) {
            loadFromFile();
        }
        favourites.add(id);
        saveToFile();
    }

    // REMOVE FAVOURITE
    public void remove(int id) {
        if (CollectionUtils.isNullOrEmpty(favourites)) {
            loadFromFile();
        }
        // The index is looked up first because remove with an int argument removes by position,
        // not by value.
        favourites.remove(favourites.indexOf(id));
        saveToFile();
    }

    // REMOVE FAVOURITE AT INDEX
    public void removeAt(int index) {
        // No reload happens here; the index comes from adapter positions that are expected to
        // match this list.
        favourites.remove(index);
        saveToFile();
    }

    // CONTAINS FAVOURITE
    public boolean contains(int id) {
        if (CollectionUtils.isNullOrEmpty(favourites)) {
            loadFromFile();
        }
        return favourites.contains(id);
    }

    // GET FAVOURITES
    public Favourites getFavourites() {
        if (CollectionUtils.isNullOrEmpty(favourites)) {
            loadFromFile();
        }
        return favourites;
    }

    // GET PAGE IDS
    public String getPageIds(int page) {
        String result = "";
        // Pages hold ten ids each. For example, with 23 ids, page 1 starts at index 10 and returns
        // the ids at indices 10 to 19 joined by commas, with no trailing comma.
        int startIndex = page * 10;
        if (!CollectionUtils.isNullOrEmpty(favourites) && favourites.size() > startIndex) {
            result = result.concat(String.valueOf(favourites.get(startIndex)));
            // The loop stops at whichever comes first, the tenth id of the page or the last id in
            // the list.
            for (int i = startIndex + 1; i < startIndex + 10 && i <= favourites.size() - 1; i++) {
                result = result.concat("," + String.valueOf(favourites.get(i)));
            }
        }
        return result;
    }

    // SWAP FAVOURITES
    public void swap(int fromPos, int toPos) {
        Collections.swap(favourites, fromPos, toPos);
        saveToFile();
    }

    // CLEAR FAVOURITES
    public void clear() {
        favourites.clear();
        saveToFile();
    }
}
