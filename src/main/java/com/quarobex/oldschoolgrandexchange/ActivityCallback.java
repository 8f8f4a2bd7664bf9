/*
 * Callbacks that screens use to show or hide progress, show messages and log analytics events.
 */
package com.quarobex.oldschoolgrandexchange;

import android.os.Bundle;

public interface ActivityCallback {

    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void logEvent(String key);

    void logEventWithBundle(String key, Bundle bundle);
}
