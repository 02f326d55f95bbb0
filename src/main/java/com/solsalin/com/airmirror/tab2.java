/*
 * Fragment that shows the current AQI, read from the static Dew.AQI, as a whole number on a round
 * button whose background is tinted by band. A tap swaps the number for a health message of the
 * same band, and the next tap brings the number back. Both the tint and the message use the same
 * cut-offs: up to 50, 100, 200, 300 and 400, then everything above. The value is read only while
 * onCreateView runs, so a later change to Dew.AQI appears only when the view is built again.
 */
package com.solsalin.com.airmirror;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

@SuppressWarnings("ALL")
public class tab2 extends Fragment {

    private Button mButton;
    public String ans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.tab2, container, false);

        mButton = view.findViewById(R.id.round);

        // The cast drops the fraction, so an AQI of 87.9 shows as 87. ans keeps this text so the
        // click handler can parse it back and restore it.
        ans = String.valueOf((int)Dew.AQI);

        mButton.setText(ans);


        Log.d("ADebugTag","AQI: "+ans);

        // Bands are checked on the truncated value, so 100.6 becomes 100 and falls in the second
        // band, not the third.
        int x=(int)Dew.AQI;

        // Each test is an inclusive upper bound. A negative value also lands here, and anything
        // over 400 falls to the last, darkest tint.
        if(x<=50) {
            mButton.getBackground().setColorFilter(Color.rgb(0,204,102), PorterDuff.Mode.SRC_ATOP);
        }
        else if( x>50 && x<=100)
        {
            mButton.getBackground().setColorFilter(Color.rgb(0,204,0), PorterDuff.Mode.SRC_ATOP);
        }

        else if(x>100 && x<=200)
        {
            mButton.getBackground().setColorFilter(Color.rgb(255,204,0), PorterDuff.Mode.SRC_ATOP);

        }

        else if(x>200 && x<=300)
        {
            mButton.getBackground().setColorFilter(Color.rgb(255,102,0), PorterDuff.Mode.SRC_ATOP);

        }

        else if(x>300 && x<=400)
        {
            mButton.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

        }

        else
        {
            mButton.getBackground().setColorFilter(Color.rgb(128,0,0), PorterDuff.Mode.SRC_ATOP);

        }


                /*toggles between the AQI value and its health message; 1 while the value shows*/
                final int[] flag = {1};




        // flag is a one-element array so this listener can change it, since a local variable it
        // captures must stay effectively final.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The number shows first, so the first tap finds flag 1 and shows the message.
                if(flag[0] ==1)
                {

                    // Parsing ans gives back the same truncated integer used for the tint, so the
                    // message always matches the colour.
                    int x=Integer.parseInt(ans);


                    // Longer messages get smaller text so they fit: 30 for the shortest, then 20,
                    // then 15 for the remaining bands.
                    if(x<=50) {

                        mButton.setText("Minimal Health Impacts");
                        mButton.setTextSize(30);
                    }
                    else if( x>50 && x<=100)
                    {
                        mButton.setText("May cause minor breathing discomfort to sensitive people");
                        mButton.setTextSize(20);

                    }

                    else if(x>100 && x<=200)
                    {
                        mButton.setText("May cause breathing discomfort to people with lung disease such as asthma, and discomfort to people with heart disease, children and older adults");
                        mButton.setTextSize(15);
                    }

                    else if(x>200 && x<=300)
                    {
                        mButton.setText("May cause breathing discomfort to people on prolonged exposure, and discomfort to people with heart disease");
                        mButton.setTextSize(15);


                    }

                    else if(x>300 && x<=400)
                    {
                        mButton.setText("May cause respiratory illness to the people on prolonged exposure. Effect may be more pronounced in people with lung and heart diseases");
                        mButton.setTextSize(15);

                    }

                    else
                    {
                        mButton.setText("May cause respiratory impact even on healthy people, and serious health impacts on people with lung/heart disease. The health impacts may be experienced even during light physical activity.");
                        mButton.setTextSize(15);
                    }

                    // With the flag at 0, the next tap takes the else branch and restores the
                    // number.
                    flag[0]=0;


                }

               else
                {
                    // Size 100 is set here to undo the smaller size chosen for the message.
                    mButton.setText(ans);
                    mButton.setTextSize(100);
                    flag[0]=1;
                }


            }


        });



        return view;
    }



}
