package com.solsalin.com.airmirror;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/*algorithmic details are shown to the users on selection of techical details toggle from the menu bar*/
public class tech extends AppCompatActivity{




    /**
     * Only shows the tech layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tech);

    }
}
