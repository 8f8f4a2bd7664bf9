// Stand-in for an ad request (com.google.android.gms.ads.AdRequest). Plain: the targeting keywords.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdRequest {

    /**
     * A list here, so repeated keywords stay; the real AdRequest's getKeywords() returns a set.
     */
    final List<String> keywords;

    private AdRequest(List<String> keywords) {
        this.keywords = Collections.unmodifiableList(new ArrayList<>(keywords));
    }

    public static class Builder {

        private final List<String> keywords = new ArrayList<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(keywords);
        }
    }
}
