/*
 * Shows the results in a two-page ViewPager whose adapter creates tab2 for page 0 and tab3 for
 * page 1.
 */
package com.solsalin.com.airmirror;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/*results screen: pages the AQI (tab2) and the readings (tab3)*/
public class resulttab extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resulttab);

        ViewPager mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields tab3, so getCount must stay at 2 for pages and
                // fragments to map one to one.
                return position == 0 ? new tab2() : new tab3();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
