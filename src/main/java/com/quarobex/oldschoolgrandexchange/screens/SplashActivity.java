/*
 * Launches MainActivity with a plain intent and no extras, so MainActivity falls back to its
 * default search fragment.
 */
package com.quarobex.oldschoolgrandexchange.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
