// Stand-in for Play services' GoogleApiClient (com.google.android.gms.common.api.GoogleApiClient).
// Plain: logs what it is built with and never connects, so it never fails.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private final Context context;
        private final List<Api> apis = new ArrayList<Api>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only logs here; the real builder connects the client along the activity's lifecycle and
         * passes unresolved failures to the listener.
         */
        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            Log.d("GoogleApiClient", "auto-managed by " + activity);
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            Log.d("GoogleApiClient", "built for " + context + " with " + apis);
            return new GoogleApiClient();
        }
    }
}
