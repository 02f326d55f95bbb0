/*
 * Activity that shows the sample_img layout and looks up its sample image view.
 */
package com.solsalin.com.airmirror;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class sample_img extends AppCompatActivity {

    private ImageView mImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_img);

        // The view is kept in a field; onCreate makes no change to it.
        mImage = findViewById(R.id.sample);

    }
}
