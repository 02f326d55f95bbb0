/*
 * Tests pop's station lookup and GPS conversion, its cancel branch and its image features, then
 * Dew's AQI-to-PM2.5 bands and tab2's colour and message bands, each on inputs small enough to
 * trace by hand. imageOf writes a chosen bitmap as a PNG and points pop's static photo path at it,
 * so pop.Image() reads that file. pop's and Dew's statics are set directly before each call, so
 * the values assigned in a test are what the code under test sees.
 */
package com.solsalin.com.airmirror;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The rules and branches that the app's flows rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppHarness {

    @Test
    public void stationsSnapToTheNearestPointAndItsKey() {
        // Built without setup: nearest and the conversions are static, and getKey needs only an
        // instance.
        pop capture = Robolectric.buildActivity(pop.class).get();
        // the default point, used for a photo without a GPS tag
        assertArrayEquals(new double[] {28.550138, 77.213379}, pop.nearest(28.549507, 77.203613), 0);
        assertEquals("3352100", capture.getKey(28.550138, 77.213379));
        double[] west = pop.nearest(28.59, 77.05);
        assertEquals("188439", capture.getKey(west[0], west[1]));
        // Each EXIF part is a rational: 28/1 degrees, 40/1 minutes and 5580/100 = 55.8 seconds,
        // summed as degrees.
        assertEquals(28 + 40 / 60.0 + 55.8 / 3600, pop.convertLat("28/1,40/1,5580/100"), 1e-9);
        assertEquals(77 + 18 / 60.0 + 9.41 / 3600, pop.convertLong("77/1,18/1,941/100"), 1e-9);
    }

    @Test
    public void cancelledCameraShowsItsToastAndNothingElse() {
        pop capture = startAs("canceller");
        // Cancelling the camera must show the toast and open no dialog.
        shadowOf(capture).receiveResult(openCamera(capture), Activity.RESULT_CANCELED, null);
        assertEquals("No image captured", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** pop's image: pure blue above, white below, or a frame given to it. */
    static pop imageOf(Bitmap picture) throws Exception {
        pop capture = Robolectric.buildActivity(pop.class).setup().get();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps the pixels exact, so the feature values below can be worked out from the
            // drawn colours.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pop.mCurrentPhotoPath = file.getAbsolutePath();
        return capture;
    }

    @Test
    public void imageFeaturesMeasureTheFrame() throws Exception {
        Bitmap picture = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(0, 0, 960, 270, blue);
        pop capture = imageOf(picture);
        Mat frame = pop.Image();
        // The PNG carries no GPS tag, so Image() falls back to the default latitude.
        assertEquals(28.549507, pop.latitude, 0);
        assertEquals(1.0, capture.Blue(frame), 1e-9);
        // two grey levels, half the pixels each
        assertEquals(Math.log(2), capture.EntropyCam(), 1e-9);
        // Each half is a single colour, so the ROI contrast is 0.
        assertEquals(0.0, capture.ROI_contrast(frame), 1e-9);
        // grey 29 and 255, half each: sqrt(2) * 113 * 10000 / 255
        assertEquals(Math.sqrt(2) * 113 * 10000 / 255, capture.ImageContrast(frame), 1e-6);

        // a white column on the left edge of the gradient's crop: each of its 203 rows sums to -255
        Mat mask = Mat.zeros(540, 960, CvType.CV_8UC1);
        // Only column 298 of the 540 by 960 mask is set to 255.
        mask.col(298).setTo(new org.opencv.core.Scalar(255));
        assertEquals(-255.0 / 369 * 100, pop.Gradient(mask), 1e-6);
    }

    @Test
    public void dewConvertsEachAqiBandToPm25() throws Exception {
        imageOf(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888));
        pop.Image();
        // flag, flagAns and metAns are set as the capture flow would leave them, with dew 0,
        // humidity 55 and temperature 30.
        pop.flag = 1;
        pop.flagAns = "1";
        pop.metAns = new String[] {"0", "55", "30"};
        // with SO2, O3 and dew at 0 the AQI is 30.302 + 0.888 * (18 + PM2.5)
        double[][] cases = {
            {-10, 37.406, 0.24 * 37.406},
            {40, 81.806, 12.1 + 0.47551 * 30.806},
            {100, 135.086, 35.5 + 0.4081632 * 34.086},
            {150, 179.486, 55.5 + 1.93 * 28.486},
            {230, 250.526, 150.5 + 49.526},
            {330, 339.326, 250.5 + 0.99099 * 38.326},
            {430, 428.126, 350.5 + 1.5 * 27.126},
        };
        // For PM2.5 40 the AQI is 30.302 + 0.888 × 58 = 81.806, in the 51 to 100 band, so PM2.5 is
        // 12.1 + 0.47551 × (81.806 − 51); the -10 case lands in the lowest band, where PM2.5 is
        // 0.24 × AQI.
        for (double[] c : cases) {
            pop.api = new String[] {String.valueOf(c[0]), "0", "0"};
            // create() alone runs Dew's onCreate, which reads these statics and sets AQI and pm.
            Robolectric.buildActivity(Dew.class).create();
            assertEquals(c[1], Dew.AQI, 1e-6);
            assertEquals(c[2], Dew.pm, 1e-6);
        }
    }

    @Test
    public void tab2ColoursTheAqiAndTogglesItsMessage() {
        // One AQI per band, each paired by index with its colour and message prefix.
        double[] aqis = {30, 80, 150, 250, 350, 450};
        int[] colours = {Color.rgb(0, 204, 102), Color.rgb(0, 204, 0), Color.rgb(255, 204, 0),
            Color.rgb(255, 102, 0), Color.RED, Color.rgb(128, 0, 0)};
        String[] messages = {"Minimal Health Impacts", "May cause minor breathing", "May cause breathing discomfort to people with lung",
            "May cause breathing discomfort to people on prolonged", "May cause respiratory illness", "May cause respiratory impact"};
        for (int i = 0; i < aqis.length; i++) {
            Dew.AQI = aqis[i];
            // onCreateView is called directly with no container, so the button is tested without
            // attaching the fragment.
            Button round = (Button) new tab2().onCreateView(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, null)
                    .findViewById(R.id.round);
            assertEquals(String.valueOf((int) aqis[i]), round.getText().toString());
            // Measure, layout and draw must run before a pixel can be read; (30, 50) lies inside
            // the 300 by 100 button.
            round.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            round.layout(0, 0, 300, 100);
            Bitmap drawn = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
            round.draw(new Canvas(drawn));
            assertEquals(colours[i], drawn.getPixel(30, 50));
            round.performClick();
            assertTrue(round.getText().toString().startsWith(messages[i]));
            // A second click restores the AQI number, so each click toggles between number and
            // message.
            round.performClick();
            assertEquals(String.valueOf((int) aqis[i]), round.getText().toString());
        }
    }
}
