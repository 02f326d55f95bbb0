/*
 * Activity that shows the aqi layout and keeps one string, mAqi, behind a getter and setter.
 */
package com.solsalin.com.airmirror;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class aqi extends AppCompatActivity {

    /**
     * Stays null until setmAqi is called, because onCreate does not set it.
     */
    public String mAqi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aqi);


    }

    public String getmAqi()
    {
        return mAqi;
    }

    public void setmAqi(String Aqi)
    {
        mAqi=Aqi;
    }



}
