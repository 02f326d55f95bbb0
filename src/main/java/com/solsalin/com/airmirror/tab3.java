/*
 * Fragment that fills five text views from Dew's static fields each time its view is built, adding
 * a unit after each value. PM2.5 is the only numeric field, and its cast drops the fraction, so
 * 35.9 shows as 35.
 */
package com.solsalin.com.airmirror;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class tab3 extends Fragment{

    private TextView mTemperature;
    private TextView mPM;
    private TextView mSO2;
    private TextView mHumidity;
    private TextView mO3;
    private String name;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab3,container,false);
        name = MainActivity.returnName();
        mPM = view.findViewById(R.id.pm25Val);
        mSO2 = view.findViewById(R.id.so2Val);
        mO3 = view.findViewById(R.id.o3Val);
        mHumidity = view.findViewById(R.id.humidityVal);
        mTemperature = view.findViewById(R.id.tempVal);
        /*pm, so2, o3, humidity and temperature are read from Dew and displayed accordingly*/
        /*textviews are used to display the string value of the mixed values*/
        mPM.setText(" " + String.valueOf((int)Dew.pm) +" ppm");
        // so2, o3, humid and temperature are shown as stored strings. If Dew has not set them,
        // string concatenation prints them as the text null.
        mSO2.setText(" " + Dew.so2 +" ppm");
        mO3.setText(" " + Dew.o3 +" ppm");
        mHumidity.setText(" " + Dew.humid +" %");
        mTemperature.setText(" " + Dew.temperature +" C");
        return view;

    }


}
