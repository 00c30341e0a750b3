/*
 * Displays the activity_no_network layout and nothing else; it has no listeners or logic of its
 * own.
 */
package com.zalterix.sevgili;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown when there is no internet connection.
 */
public class NoNetworkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_network);
    }

}
