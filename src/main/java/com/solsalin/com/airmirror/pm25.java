/*
 * Activity that does nothing on creation except show the pm25 layout.
 */
package com.solsalin.com.airmirror;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class pm25 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm25);
    }
}
