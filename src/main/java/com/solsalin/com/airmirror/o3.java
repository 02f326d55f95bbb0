/*
 * Activity whose only work on creation is to show the o3 layout.
 */
package com.solsalin.com.airmirror;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class o3 extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o3);
    }
}
