/*
 * Base Retrofit callback whose failure handler prints the error and shows a short toast chosen by
 * the error kind, leaving subclasses to implement only success.
 */
package com.quarobex.oldschoolgrandexchange.utils;

import android.content.Context;
import android.widget.Toast;

import com.quarobex.oldschoolgrandexchange.OSGEApplication;
import com.quarobex.oldschoolgrandexchange.R;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract class ErrorCallback<T> implements Callback<T> {
    @Override
    public void failure(RetrofitError error) {
        error.printStackTrace();

        // The application context is used because no activity reaches this callback.
        Context context = OSGEApplication.getAppContext();

        switch (error.getKind()) {
            case NETWORK:
                Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                break;
            case HTTP:
                // A 401 from a URL containing "api.example" is also sent to Crashlytics, while
                // every other HTTP status only shows the toast.
                if (error.getResponse().getUrl().contains("api.example")) {
                    if (error.getResponse().getStatus() == 401) {
                        com.crashlytics.android.Crashlytics.logException(error);
                    }
                }

                // The {code} placeholder in the message is replaced with the status, so a 404
                // response puts 404 into the text.
                Toast.makeText(context, context.getString(R.string.http_error)
                        .replace("{code}", String.valueOf(error.getResponse().getStatus())), Toast.LENGTH_SHORT).show();
                break;
            case CONVERSION:
                Toast.makeText(context, context.getString(R.string.json_error), Toast.LENGTH_SHORT).show();
                break;
            case UNEXPECTED:
                Toast.makeText(context, context.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
