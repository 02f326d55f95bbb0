// Stand-in for the support library's AppCompatActivity, which no registry here serves: the real
// support-v4 r7 FragmentActivity, so that getSupportFragmentManager() pages fragments.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
