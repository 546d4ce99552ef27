/*
 * Shows the activity_location layout and does nothing more; it holds no state and handles no
 * input.
 */
package com.cyvefen.miyareservation.homepage.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvefen.miyareservation.R;

public class LocationActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
    }
}
