/*
 * Keeps the typed name in a static field, so it outlives this activity and every screen reads it
 * through returnName without an Intent extra. The field is set only when Start is pressed, so it
 * is null before that, and each later press replaces it. The options menu maps item ids to screen
 * classes in one switch and starts the chosen screen with a plain Intent.
 */
package com.solsalin.com.airmirror;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/*start screen: the user enters a name, which keys all of the user's data, and starts the capture screen*/
public class MainActivity extends AppCompatActivity {

    private static String name;
    private EditText mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mName = findViewById(R.id.name);
        Button mStart = findViewById(R.id.start);
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gives an empty string here, not null, and it is stored as it is.
                name = mName.getText().toString();
                startActivity(new Intent(MainActivity.this, pop.class));
            }
        });
    }

    /*the name entered, read by every screen*/
    public static String returnName() {
        return name;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /*each menu item opens its information screen, or the history graph*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.tech: screen = tech.class; break;
            case R.id.aqi: screen = aqi.class; break;
            case R.id.pm25: screen = pm25.class; break;
            case R.id.so2: screen = so2.class; break;
            case R.id.o3: screen = o3.class; break;
            case R.id.sample_img: screen = sample_img.class; break;
            case R.id.history: screen = result.class; break;
            // Ids not handled by the switch go to the superclass, so default menu handling stays.
            default: return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
