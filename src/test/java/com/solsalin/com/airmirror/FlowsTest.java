/*
 * Each test drives a whole flow through real activities under Robolectric, on top of AppHarness's
 * per-test feed server and database writes. MainActivity hands the name to pop, and pop captures
 * or picks an image and waits for the weather values and feed readings. It then opens Dew, and
 * pop's result button opens resulttab. Results are checked in the screens, in pop's and Dew's
 * static fields and in the database nodes the flow writes. These statics persist between steps, so
 * a test with two captures relies on awaitDew consuming each started intent and waiting for a
 * fresh Dew intent. The class-level shadow makes picked images decode to real pixels.
 */
package com.solsalin.com.airmirror;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.client.Firebase;
import com.jjoe64.graphview.GraphView;

import info.waqi.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Map;

/** One test for each thing the app does, driven from the screen where it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.GalleryShadow.class)
public class FlowsTest extends AppHarness {

    @Test
    public void startKeysEveryScreenByTheNameEntered() {
        // Built on its own first to check the name field's type; startAs then builds a second
        // MainActivity to type into and press Start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.name) instanceof EditText);
        startAs("ada");
        assertEquals("ada", MainActivity.returnName());
    }

    @Test
    public void menuOpensEachInfoScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays pair up by index, so each item id must sit at the same position as the
        // screen it opens.
        int[] items = {R.id.tech, R.id.aqi, R.id.pm25, R.id.so2, R.id.o3, R.id.sample_img, R.id.history};
        Class<?>[] screens = {tech.class, aqi.class, pm25.class, so2.class, o3.class, sample_img.class, result.class};
        for (int i = 0; i < items.length; i++) {
            // True here means MainActivity's handler took the item rather than passing it to the
            // superclass.
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each screen is also created and set up, so a screen that throws in onCreate fails
            // the test; only sample_img gets a further check, that its image view holds a
            // drawable.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            if (screen instanceof sample_img) {
                assertNotNull(((ImageView) screen.findViewById(R.id.sample)).getDrawable());
            }
        }
    }

    @Test
    public void photoByCameraMeasuresAndUploads() throws Exception {
        // Values go in for both stations before the flow starts, because the second photo snaps to
        // 3351883 and pop reads that station's values then.
        database("cam", DEFAULT_KEY, "1");
        database("cam", "3351883", "1");
        pop capture = startAs("cam");
        // No GPS tag, so pop uses its default point, which snaps to DEFAULT_KEY.
        takePhoto(capture, null, null);
        awaitDew(capture);
        assertEquals(DEFAULT_KEY, pop.locKey);
        assertArrayEquals(DEFAULT_READINGS, pop.api);
        assertEquals(View.VISIBLE, capture.findViewById(R.id.result).getVisibility());
        assertEquals("Upload successful", ShadowToast.getTextOfLatestToast());
        // The features node is read back from the database and must hold the same blue and entropy
        // values pop computed, to within 1e-9.
        Map<?, ?> features = (Map<?, ?>) read(DB + "uploads/cam/Pm");
        assertEquals(pop.blue, (Double) features.get("blue"), 1e-9);
        assertEquals(pop.entropy, (Double) features.get("entropy"), 1e-9);
        assertTrue(features.keySet().containsAll(Arrays.asList("roi", "img_con", "gradient")));

        // a second photo, from another place, gets that place's station and readings
        takePhoto(capture, "28/1,40/1,5580/100", "77/1,18/1,941/100");
        awaitDew(capture);
        // The tag converts to about 28.682, 77.303 in degrees, whose nearest station is 3351883.
        assertEquals("3351883", pop.locKey);
        assertArrayEquals(new String[] {"181", "15", "8"}, pop.api);
    }

    @Test
    public void pickedImageIsShownMeasuredAndUploaded() throws Exception {
        // Only 3351883's values are written, since the picked image's tag snaps there.
        database("picker", "3351883", "1");
        pop capture = startAs("picker");
        capture.findViewById(R.id.pick).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        photo(new FileOutputStream(file), file, "28/1,40/1,5580/100", "77/1,18/1,941/100");
        // The result carries a file Uri; GalleryShadow opens it through the content resolver and
        // decodes it, so pop gets the full 960-pixel-wide frame.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) capture.findViewById(R.id.test)).getDrawable()).getBitmap();
        assertEquals(960, shown.getWidth());
        assertEquals(2, pop.flag);
        awaitDew(capture);
        assertArrayEquals(new String[] {"181", "15", "8"}, pop.api);
        assertEquals(View.VISIBLE, capture.findViewById(R.id.result).getVisibility());
        assertTrue(((Map<?, ?>) read(DB + "uploads/picker/Pm")).containsKey("blue"));

        // below API 24 the picked image's GPS tag can't be read, so the default point is used
        database("picker", DEFAULT_KEY, "1");
        // SDK_INT is lowered to M only around the direct onActivityResult call (request code 2 for
        // a pick) and restored before the wait, so the rest of the test runs at the real level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        capture.onActivityResult(2 /* pick */, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        awaitDew(capture);
        assertEquals(DEFAULT_KEY, pop.locKey);
    }

    @Test
    public void dewEstimatesStoresAndConvertsTheAqi() throws Exception {
        database("modeller", DEFAULT_KEY, "2");
        pop capture = startAs("modeller");
        takePhoto(capture, null, null);
        Dew dew = awaitDew(capture);
        // PM2.5 97, SO2 22, O3 45, dew 10; the model stand-in fails, so the linear estimate stays
        assertEquals(114.841, Dew.AQI, 1e-6);
        // 114.841 lies in the 101 to 150 band, so PM2.5 is 35.5 + 0.4081632 × 13.841 ≈ 41.15,
        // which the results screen later shows as 41.
        assertEquals(35.5 + 0.4081632 * (114.841 - 101), Dew.pm, 1e-6);
        // Dew finishes itself once it has stored its result.
        assertTrue(dew.isFinishing());
        Map<?, ?> pm = (Map<?, ?>) read(DB + "uploads/modeller/Pm");
        assertEquals(114.841, (Double) pm.get("aqi"), 1e-6);
        // database() wrote humidity as the string "55", yet it comes back as the Long 55, so the
        // flow stores it as a number.
        assertEquals(55L, pm.get("humidity"));
        assertEquals("modeller", pm.get("unique"));
        assertTrue(pm.containsKey("transmission"));
    }

    @Test
    public void resultsPageTheAqiAndTheReadings() throws Exception {
        database("viewer", DEFAULT_KEY, "1");
        pop capture = startAs("viewer");
        takePhoto(capture, null, null);
        awaitDew(capture);
        capture.findViewById(R.id.result).performClick();
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(resulttab.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window so the pager creates its fragments; the await then idles
        // the looper until both pages' views exist.
        resulttab results = Robolectric.buildActivity(resulttab.class, next).setup().visible().get();
        // round belongs to tab2 and tempVal to tab3, so both pages must be built.
        await(() -> results.findViewById(R.id.round) != null && results.findViewById(R.id.tempVal) != null);
        Button round = results.findViewById(R.id.round);
        // The AQI 114.841 is shown cut to its integer part.
        assertEquals("114", round.getText().toString());
        round.performClick();
        // 114 falls in the same band as 150 in RulesTest, so the click swaps the number for that
        // band's message.
        assertTrue(round.getText().toString().startsWith("May cause breathing discomfort to people with lung"));
        // The PM2.5 shown is the converted 41, not the feed's 97; SO2 and O3 are the feed's 22 and
        // 45, and humidity and temperature are the 55 and 30 from database().
        assertEquals(" 41 ppm", ((TextView) results.findViewById(R.id.pm25Val)).getText().toString());
        assertEquals(" 22 ppm", ((TextView) results.findViewById(R.id.so2Val)).getText().toString());
        assertEquals(" 45 ppm", ((TextView) results.findViewById(R.id.o3Val)).getText().toString());
        assertEquals(" 55 %", ((TextView) results.findViewById(R.id.humidityVal)).getText().toString());
        assertEquals(" 30 C", ((TextView) results.findViewById(R.id.tempVal)).getText().toString());
    }

    @Test
    public void historyPlotsTheStoredAqiAndShowsATappedPoint() {
        // The history sits under a different database root than DB, the one the history screen
        // reads, as 50, 120 and 80 for days 0, 1 and 2.
        new Firebase("https://sample-project.example/uploads/historian/history").setValue(Arrays.asList(50, 120, 80));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.name)).setText("historian");
        main.findViewById(R.id.start).performClick();
        shadowOf(main).clickMenuItem(R.id.history);
        // Start queued the intent for pop; it is discarded here, so the next call returns the
        // history screen's intent.
        shadowOf(main).getNextStartedActivity();
        Intent next = shadowOf(main).getNextStartedActivity();
        result history = Robolectric.buildActivity(result.class, next).setup().get();
        GraphView graph = history.findViewById(R.id.graph);
        // The series arrives from the database asynchronously, so the graph is empty until the
        // looper delivers it.
        await(() -> !graph.getSeries().isEmpty());
        assertEquals(120.0, graph.getSeries().get(0).getHighestValueY(), 0);
        // Highest X is 2 because the points are placed by their index in the stored list.
        assertEquals(2.0, graph.getSeries().get(0).getHighestValueX(), 0);

        // Measuring, laying out and drawing at 700 by 500 gives the graph the content bounds that
        // the touch position below is computed from.
        graph.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 700, 500);
        graph.draw(new Canvas(Bitmap.createBitmap(700, 500, Bitmap.Config.ARGB_8888)));
        // The touch lands one seventh across the content, on day 1, and at 120 on a vertical scale
        // taken as 0 to 500, so it hits the point (1, 120).
        float x = graph.getGraphContentLeft() + graph.getGraphContentWidth() / 7f;
        float y = graph.getGraphContentTop() + graph.getGraphContentHeight() * (1 - 120 / 500f);
        long now = SystemClock.uptimeMillis();
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("[Day/AQI]: [1.0/120.0]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedFailureCallsNothingAndKeepsTheAppUp() throws Exception {
        File stations = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stations.json");
        try (FileWriter out = new FileWriter(stations)) {
            out.write("[{\"lat\": 28.55, \"lon\": 77.21, \"pm25\": 97, \"so2\": 22}]");
        }
        FeedServer partial = FeedServer.start(stations);
        // The harness's feed is stopped, so its address no longer answers.
        String unreachable = feed.url();
        feed.stop();
        // No photo flow runs here, so the coordinates the task queries are set straight from
        // nearest.
        pop.coordinates = pop.nearest(28.549507, 77.203613);
        boolean[] called = {false};
        // an answer without O3, then a feed that can't be reached
        for (String url : new String[] {partial.url(), unreachable}) {
            System.setProperty("waqi.url", url);
            // The callback only flips called, so a call from either run fails the final assert.
            Api.RetrieveFeedTask task = new Api.RetrieveFeedTask(output -> called[0] = true);
            task.execute();
            // get blocks for doInBackground's result: null when the feed can't be reached, the raw
            // JSON when it answers without O3.
            String answer = task.get();
            if (url.equals(unreachable)) {
                assertNull(answer);
            } else {
                assertTrue(answer.contains("\"so2\""));
            }
            // onPostExecute runs on the main looper, so the test idles it until the task is
            // finished before trusting called.
            await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        }
        partial.stop();
        assertFalse(called[0]);
    }
}
