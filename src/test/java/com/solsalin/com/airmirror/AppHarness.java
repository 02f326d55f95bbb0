package com.solsalin.com.airmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import info.waqi.FeedServer;

import org.junit.After;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does, with the feed replacement running and the database's values written first. */
public abstract class AppHarness {

    /**
     * The same root the app writes to, with a trailing slash so that paths are appended directly.
     */
    static final String DB = "https://app-db.example/";
    /** The station that the default point (no GPS tag) snaps to, and its readings in stubs/stations.json. */
    static final String DEFAULT_KEY = "3352100";
    /**
     * In the order pop.api holds them: PM2.5, SO2, O3.
     */
    static final String[] DEFAULT_READINGS = {"97", "22", "45"};

    FeedServer feed;

    /** Robolectric's MediaStore hands back a blank bitmap; this decodes the picked image, as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryShadow {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed on return; data that can't be decoded gives a null bitmap.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Before
    public void startFeed() throws Exception {
        // each test has its own files folder, and FileProvider keeps the roots that it first found
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        feed = FeedServer.start(new File("stubs/stations.json"));
        // The app's feed lookups go to the local server; one test changes this per call.
        System.setProperty("waqi.url", feed.url());
    }

    @After
    public void stopFeed() {
        feed.stop();
        // Cleared so that nothing after this test reaches the stopped server.
        System.clearProperty("waqi.url");
    }

    static void write(String path, Object value) {
        // Nothing waits for the write; later reads and awaits go through the same client.
        new Firebase(DB + path).setValue(value);
    }

    static Object read(String url) {
        // One-element arrays, because the listener can only capture effectively final locals.
        final Object[] value = {null};
        final boolean[] done = {false};
        new Firebase(url).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        await(() -> done[0]);
        return value[0];
    }

    static void await(BooleanSupplier condition) {
        // Fails the test after 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs whatever was posted to the main thread, such as database listeners, before
            // checking again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user's weather values for a station and flag, as the database holds them. */
    static void database(String name, String key, String flag) {
        // dew, humidity and temp are written as text, under the station key that pop looks up.
        write("dew/" + key + "/dew", "10");
        write("humidity/" + key + "/humid", "55");
        write("temp/" + key + "/temp", "30");
        write("uploads/" + name + "/flag", flag);
    }

    /** MainActivity, a name typed in, Start pressed: the capture screen it opens. */
    static pop startAs(String name) {
        // setup() runs create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.name)).setText(name);
        main.findViewById(R.id.start).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(pop.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(pop.class, next).setup().get();
    }

    /** A sky photo: blue above, a grey band below; tagged with EXIF GPS text when lat is given. */
    static void photo(OutputStream out, File file, String lat, String lon) throws Exception {
        // 960 by 540; the grey band covers rows 380 to 539.
        Bitmap sky = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sky);
        canvas.drawColor(Color.rgb(90, 150, 230));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(120, 120, 110));
        canvas.drawRect(0, 380, 960, 540, paint);
        sky.compress(Bitmap.CompressFormat.JPEG, 95, out);
        // Closed before the EXIF tags are written, since ExifInterface rewrites the file by its
        // path.
        out.close();
        if (lat != null) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // Rational text, degrees, minutes, then seconds times 100: "28/1,40/1,5580/100" is 28°
            // 40' 55.80".
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, lat);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, lon);
            exif.saveAttributes();
        }
    }

    /** The camera button, with a camera app there to take it: the intent that pop starts. */
    static Intent openCamera(pop capture) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Without a match for ACTION_IMAGE_CAPTURE, no app can take the photo.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        capture.findViewById(R.id.camera).performClick();
        return shadowOf(capture).getNextStartedActivityForResult().intent;
    }

    /** A camera app writing the photo to the Uri that pop hands it. */
    static void takePhoto(pop capture, String lat, String lon) throws Exception {
        Intent intent = openCamera(capture);
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // EXIF needs a file path, so the tags go to pop's photo path, the file behind the Uri.
        photo(capture.getContentResolver().openOutputStream(output), new File(pop.mCurrentPhotoPath), lat, lon);
        // Delivered only once the file is complete, so pop reads a finished photo.
        shadowOf(capture).receiveResult(intent, Activity.RESULT_OK, null);
    }

    /** Waits for the database's weather values and the feed's answer, which opens Dew, and runs Dew. */
    static Dew awaitDew(pop capture) {
        // metAns holds dew, humidity and temp, in that order.
        await(() -> pop.metAns[0] != null && pop.metAns[1] != null && pop.metAns[2] != null);
        Intent[] next = {null};
        // Started intents without a component are consumed and skipped.
        await(() -> (next[0] = shadowOf(capture).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        assertEquals(Dew.class.getName(), next[0].getComponent().getClassName());
        // Only created: the estimate is made there, and Dew is already finishing when it returns.
        return Robolectric.buildActivity(Dew.class, next[0]).create().get();
    }
}
