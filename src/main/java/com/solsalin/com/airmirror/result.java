package com.solsalin.com.airmirror;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

/**
 * Plots the stored AQI history for the current user as a line graph.
 */
public class result extends AppCompatActivity{
    private String value;
    GraphView graph;


    /*firebase object creates a location which fetches and stores historical aqi data from firebase*/
    private Firebase mRef;
    private ValueEventListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1);



        /*URL is generated using the name of the user*/
        String URL = String.format("https://sample-project.example/uploads/%s/history",  MainActivity.returnName());

        /*mRef is allocated URL for storing the AQI with respect to time*/
        mRef = new Firebase(URL);

        // The listener fires on every change until this screen is destroyed, and each time the
        // graph's series is replaced.
        mListener = mRef.addValueEventListener(new ValueEventListener() {

            /*the receive value method is trigerred as soon as there is change detected in the firebase database.
            *the AQI history is fetched.
            *The Data is stored into the graphs X and Y parameters and is appropriately displayed*/
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The graph is looked up inside the callback, so the field of the same name is
                // never assigned.
                GraphView graph = findViewById(R.id.graph);
                // The array is sized to the child count so that every child fills exactly one
                // slot.
                int childcount = (int) dataSnapshot.getChildrenCount();
                DataPoint[] dp = new DataPoint[childcount];
                int x = 0;
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Log.d("ADebugTag", "history: " + child.getValue(Integer.class));
                    // Children are plotted in snapshot order with x as the index; a child that is
                    // not an integer would not map to Integer.
                    dp[x] = new DataPoint(x, child.getValue(Integer.class));
                    x++;
                }
                LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);
                series.setOnDataPointTapListener(new OnDataPointTapListener() {
                    @Override
                    public void onTap(Series series, DataPointInterface dataPoint) {
                        Toast.makeText(getBaseContext(), "[Day/AQI]: " +dataPoint, Toast.LENGTH_SHORT).show();
                    }
                });
                //The following X and Y axis parameters are used to label and scale the graph appropriately
                graph.getViewport().setYAxisBoundsManual(true);
                // The Y axis is fixed from 0 to 500 and the X axis runs from 0 to 7, or further
                // when there are more points, so that every point shows.
                graph.getViewport().setMinY(0);
                graph.getViewport().setMaxY(500);
                graph.getViewport().setXAxisBoundsManual(true);
                graph.getViewport().setMinX(0);
                graph.getViewport().setMaxX(Math.max(7, childcount - 1));
                graph.removeAllSeries();
                graph.addSeries(series);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRef.removeEventListener(mListener);
    }

}
