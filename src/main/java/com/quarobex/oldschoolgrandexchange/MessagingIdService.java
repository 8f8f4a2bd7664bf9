/*
 * Reacts to a refreshed Firebase messaging token by sending the current token to the backend
 * through RestClient.registerFcm. Its callback only writes a debug log on success or failure, so
 * nothing here retries a failed registration.
 */
package com.quarobex.oldschoolgrandexchange;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessagingIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {

        RestClient.registerFcm(FirebaseInstanceId.getInstance().getToken(), new Callback<String>() {

            @Override
            public void success(String s, Response response) {
                Log.d(MessagingIdService.class.getSimpleName(), "success");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(MessagingIdService.class.getSimpleName(), "failure");
            }
        });
    }
}
