package com.quarobex.oldschoolgrandexchange.screens.search;

import android.content.Context;

import com.quarobex.oldschoolgrandexchange.RestClient;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Suggestions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps the suggestion list as a Java-serialized file in app storage. It is reused for up to 24
 * hours, judged by the file's modification time.
 */
public class SuggestionCache {

    private static long CACHE_MAX_AGE_MS = 86400000; // 24 hrs in mils

    /**
     * Load Suggestions cache if exists and isn't expired, or else download them from the API
     * @param context Context
     * @param callback Callback after the Suggestions have been retrieved
     */
    public static void loadSuggestions(Context context, Callback<Suggestions> callback){
        // Must match the file name in saveSuggestions, or the cache is never read.
        File suggestionFile = new File(context.getFilesDir() + "/ITEMS_V2");

        if(!suggestionFile.exists()){
            //file doesn't exist, pull new one
            fetchSuggestions(callback);
        }else{
            //file exists, check timestamp
            if (new Date().getTime() - suggestionFile.lastModified() > CACHE_MAX_AGE_MS) {
                // File is older than maxAge
                //refresh list
                fetchSuggestions(callback);
            } else {
                // Any read failure, including a file written by an incompatible Suggestions class,
                // falls back to the network.
                try (FileInputStream fis = new FileInputStream(suggestionFile);
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    //read file into Suggestions
                    Suggestions suggestions = (Suggestions) ois.readObject();

                    // Response is null on a cache hit, so callers must not rely on it.
                    callback.success(suggestions, null);
                } catch (IOException | ClassNotFoundException e) {
                    //refresh list
                    fetchSuggestions(callback);

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches and overwrites the cache. On failure the old file stays as it is.
     */
    public static void refreshSuggestions(final Context context) {
        fetchSuggestions(new Callback<Suggestions>() {
            @Override
            public void success(Suggestions suggestions, Response response) {
                saveSuggestions(context, suggestions);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    public static void fetchSuggestions(Callback<Suggestions> callback) {
        RestClient.getSuggestions(callback);
    }

    /**
     * Overwrites the whole file, which also restarts the 24-hour window. Errors are printed and
     * swallowed, and a broken file makes loadSuggestions fetch again.
     */
    public static void saveSuggestions(Context context, Suggestions suggestions) {
        try (FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir() + "/ITEMS_V2"));
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(suggestions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
