/*
 * Screen that takes a photo from the camera or the gallery, turns it into five image measures and
 * uploads them along with the nearest of sixteen fixed points. onCreate wires up the buttons and
 * keeps a live read of the user's flag node. onActivityResult is the main path: it loads the
 * image, reads EXIF GPS or falls back to a default point, and computes blue mean, grey entropy,
 * region contrast, whole-image contrast and a bright-region Laplacian. It then snaps the position
 * to a fixed point, maps that point to a key and starts reads of dew, humidity and temperature.
 * Finally it runs the Api task, whose callback stores the output, opens Dew, writes the measures
 * under uploads and shows the result button. Results pass between these steps through static
 * fields, so the steps must run in this order.
 */
package com.solsalin.com.airmirror;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class pop extends AppCompatActivity
{
    /**
     * Location key for the last analysed image, as returned by getKey.
     */
    public static String locKey;
    private Button pick;
    private Button mResult;
    private ImageButton mButtonCam;
    /**
     * Position of the last analysed image in decimal degrees, set by Image or ImageUpload from
     * EXIF GPS or a default point; they are boxed and stay null until one of those runs, and
     * nearest unboxes them.
     */
    public static Double latitude ;
    public static Double longitude ;
    /**
     * 1 after a camera photo, 2 after a gallery pick; left unchanged when no image comes back.
     */
    public static int flag;
    /**
     * The two request codes tell onActivityResult which of the two started activities is
     * answering.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private int PICK_IMAGE_REQUEST = 2;
    private ProgressDialog mProgress;
    /**
     * MetParams assigns mDatabaseDew, mDatabaseHumidity and mDatabaseTemp anew on each call.
     */
    private Firebase mDatabase25 , mDatabaseHumidity , mDatabaseTemp ,mDatabaseDew , mDatabaseO3, mDatabaseSo2;
    /**
     * Root of the uploads tree; the measures are written under uploads/<name>/Pm.
     */
    public static DatabaseReference mDatabaseRef;
    /**
     * User name from MainActivity; it names both the flag node read in onCreate and the upload
     * path.
     */
    static String name ;
    /**
     * Camera bitmap decoded and scaled to 960x540 by Image; EntropyCam reads it, so Image must run
     * first.
     */
    private static Bitmap picture;
    /**
     * Gallery bitmap loaded in onActivityResult and replaced by its 960x540 scaled copy in
     * ImageUpload, which EntropyUpload then reads.
     */
    private static Bitmap bitmap ;
    /**
     * Content Uri from the picker; ImageUpload opens it again to read EXIF tags.
     */
    private static Uri uploadUri;
    private Uri pictureUri;
    /**
     * FileProvider Uri handed to the camera app as the file to write into.
     */
    private static Uri photoURI;
    /**
     * Absolute file path of the camera photo, set by createImageFile and decoded by Image; a
     * gallery pick overwrites it with the Uri string.
     */
    static String mCurrentPhotoPath;
    private File image ;
    private static ImageView mTest;
    /**
     * One row of the fixed table in nearest, as {lat, lon}.
     */
    public static double[] coordinates;

    /**
     * The five measures of the last image, overwritten on each result and packed into Upload in
     * processFinish.
     */
    public static double entropy;
    public static double blue ;
    public static double roi ;
    public static double img_con;
    public static double gradient;


    private String key;

    private Firebase mRef ;
    private ValueEventListener mFlagListener;
    /**
     * Latest value of uploads/<name>/flag, null until the first callback.
     */
    public static String flagAns ;
    /**
     * Replaced by a fresh three-slot array on each MetParams call; the value listeners fill it
     * later, when their database callbacks run.
     */
    public String[] accu;
    /**
     * Output of the Api task, cast to String[] in processFinish.
     */
    public static String[] api;
    /**
     * Same array object as accu from MetParams, so slots filled after it returns show up here too.
     */
    public static String[] metAns;

    /*OpenCV's natives are loaded once, before any Mat is made*/
    static {
        OpenCVLoader.initDebug();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop);

        // BEHIND takes the orientation of the activity below this one in the stack.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);

      //  importing buttons here
        mButtonCam = findViewById(R.id.camera);
        mResult = findViewById(R.id.result);
        mTest = findViewById(R.id.test);
        pick = findViewById(R.id.pick);

        // Hidden until processFinish has written the upload.
        mResult.setVisibility(View.GONE);

        // One dialog serves the whole screen: it is shown before the Api task starts and dismissed
        // in the task's callback.
        mProgress = new ProgressDialog(this);
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("uploads");


//      using flag to check
        name = MainActivity.returnName();
        // The flag node sits under the user's upload entry; a null name puts the text null into
        // the path through String.format.
        String url = String.format("https://app-db.example/uploads/%s/flag",name);
        mRef = new Firebase(url);
        // The listener stays attached until this screen is destroyed, so flagAns is refreshed on
        // every change to the flag node, not only once.
        mFlagListener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                flagAns = snapshot.getValue(String.class);
                Log.d("ADebugTag", "flag: " + flagAns);
                System.out.println("flag ans "+flagAns);
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }

        });

        // capture
        mButtonCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity is null when no installed app can take a picture; then nothing
                // is launched and only a log line is written.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {

                    // If createImageFile throws, photoFile stays null and the camera is not
                    // started.
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {


                        // The authority must match a FileProvider declared in the manifest, or
                        // getUriForFile throws IllegalArgumentException.
                        photoURI = FileProvider.getUriForFile(getBaseContext(), "com.example.android.fileprovider", photoFile);
                        // With EXTRA_OUTPUT the camera writes the full image into the file and
                        // returns no bitmap in data, which is why the camera branch reads
                        // mCurrentPhotoPath instead of data.
                        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                    }
                }
                else{
                    Log.d("ADebugTag", " not given cam_premission:");
                }

            }});

        // pick an image from the gallery
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                // The picker returns a content Uri in data.getData(), not a file path.
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, PICK_IMAGE_REQUEST);
            }
        });

        // analyse button
        mResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startIntent = new Intent(pop.this , resulttab.class);
                startActivity(startIntent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in onCreate so no flag callbacks arrive after destruction.
        mRef.removeEventListener(mFlagListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is not checked here because the camera output goes to the file made by
        // createImageFile.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK)
        {
//           convert image to array
                    Mat imageCam = Image();

                    // Image has already set latitude and longitude and shown the preview. Blue and
                    // ROI_contrast read colour channels, so they must run before ImageContrast,
                    // which turns imageCam grey in place; Gradient therefore receives the
                    // one-channel image.
                    blue = Blue(imageCam);
                    entropy  = EntropyCam();
                    roi = ROI_contrast(imageCam);
                    img_con = ImageContrast(imageCam);
                     gradient  = Gradient(imageCam);
                flag = 1 ;

        }
        else if(requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {

            // Reached only for an OK pick that carries a Uri; any other result falls to the toast
            // below.
            System.out.println("uploaded uri ");
            uploadUri = data.getData();
            System.out.println("uploaded uri " + uploadUri);

            // mCurrentPhotoPath now holds the Uri string, not a file path.
            mCurrentPhotoPath = String.valueOf(uploadUri);
            System.out.println("uploaded uri " + mCurrentPhotoPath);
            try {
                // Loads the full-size image; an IOException here returns before any location,
                // database or upload step.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uploadUri);
                mTest.setImageBitmap(bitmap);
//           convert image upload to array
                Mat imageUpload = ImageUpload(getBaseContext());
                // ImageUpload read the static bitmap and uploadUri set just above; the measures
                // then run in the same order as for the camera.
                blue = Blue(imageUpload);
                entropy  = EntropyUpload();
                roi = ROI_contrast(imageUpload);
                img_con = ImageContrast(imageUpload);
                gradient  = Gradient(imageUpload);
                flag = 2 ;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

        } else {
            // Reached for any other request code or a non-OK result, including a cancelled camera;
            // the early return skips the location lookup and the upload.
            Toast.makeText(getApplicationContext(), "No image captured", Toast.LENGTH_SHORT).show();
            return;
        }

// rounding to nearest lat lon
        coordinates=pop.nearest(latitude,longitude);
        System.out.println(latitude);
        // coordinates holds one of the fixed points from nearest, so the exact equality tests in
        // getKey can match.
        locKey=pop.this.getKey(coordinates[0],coordinates[1]);
        // MetParams returns at once; metAns entries stay null until each read's callback runs.
        metAns = MetParams(locKey);

        mProgress.setMessage("Uploading ...");
        mProgress.show();

//      calling api
        new Api.RetrieveFeedTask(new Api.AsyncResponse(){

            @Override
            public void processFinish(Object output){
                System.out.println("Response From Asynchronous task:" + output);
                // A non-String[] output would throw ClassCastException here, before Dew is started
                // or anything is uploaded.
                api =  (String[])output;
                // Dew is started before the measures are written to the database.
                Intent startIntent = new Intent(pop.this.getBaseContext() , Dew.class);
                startActivity(startIntent);

                Log.d("ADebugTag", "name: " + name);
                Log.d("ADebugTag", "uri_path: " + pictureUri);


                // The measures are read from the static fields at callback time, and setValue
                // replaces whatever was stored at uploads/<name>/Pm.
                Upload upload = new Upload(blue,entropy,roi,img_con,gradient);
                System.out.println("upload firebase "+upload);
                mDatabaseRef.child(String.valueOf(name)).child("Pm").setValue(upload);

                mProgress.dismiss();
                // Only from this point can the user open resulttab through the result button.
                mResult.setVisibility(View.VISIBLE);
                Toast.makeText(pop.this,"Upload successful", Toast.LENGTH_LONG).show();
            }
        }).execute();
        }
    /**
     * Snaps a position to the closest of sixteen fixed points and returns that table row itself; a
     * null latitude or longitude throws when unboxed at the call.
     */
    public static double[] nearest(double lat, double lon)
    {
        double[] ar = {lat , lon};
        // Example: the default (28.549507, 77.203613) lies about 0.0098 degrees from (28.550138,
        // 77.213379), closer than any other row, so getKey later returns 3352100.
        double[][] br = {{28.5895657,77.0496539} ,{ 28.6226748,77.2479198},{ 28.566008,77.176743},{ 28.661975,77.124156} , {28.63576 ,77.22445} , {28.749722 , 77.116281},{ 28.630362 , 77.197293}, {28.6821516 , 77.3026128}, {28.6522734 , 77.1564994}, {28.550138, 77.213379} , {28.857080 , 77.123466} ,{28.682314 ,77.034935},{ 28.643393, 77.184830} , {28.553380 , 77.101720} ,{28.538910 , 77.274590}, {28.635310 , 77.310430} };

        double[] result=pop.nearestPoint(ar, br);
        System.out.println(result[0]+" "+result[1]);
        return result;

    }
    /**
     * Straight-line distance in raw degrees; it is only used to compare candidates, so no unit
     * conversion is applied.
     */
    public static double distance(double lat1, double lon1, double lat2,double lon2)
    {
        return Math.sqrt(Math.pow(lat2 - lat1, 2) + Math.pow(lon2 - lon1, 2));
    }

    /**
     * Linear scan seeded with points[0]; the strict less-than keeps the earliest row on a tie, and
     * an empty table throws at points[0].
     */
    public static double[] nearestPoint(double[] target, double[][] points) {
        double[] best = points[0];
        double minDistance = distance(target[0] , target[1] , best[0] , best[1]);
        for (int i = 0; i < points.length; i++) {
            double px = points[i][0];
            double py = points[i][1];
            double d = distance(target[0] , target[1] , px , py);
            if (d < minDistance) {
                minDistance = d;
                best = points[i];
            }
        }

        return best;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific pictures directory; if it is null, createTempFile falls back to the system
        // temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a unique number between prefix and suffix, so two photos taken in
        // the same second still get different files.
        image = File.createTempFile(
                imageFileName,   //prefix
                ".jpg",         // suffix
                storageDir      // directory
        );

        // Save the file path for decoding the captured image
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    public static Mat Image()
    {
        picture = BitmapFactory.decodeFile(pop.mCurrentPhotoPath);
        // Stretches the image to exactly 960x540 whatever its aspect ratio; false turns off
        // filtering. The fixed submat coordinates in Blue, ROI_contrast and Gradient rely on this
        // size.
        picture =  Bitmap.createScaledBitmap(picture, 960, 540, false);


// ---------------exiftag
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(mCurrentPhotoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String lat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);

        String lon = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
        // Only the latitude tag is checked; when it is missing, both coordinates take the default
        // point.
        if(lat == null)
        {
            pop.latitude = 28.549507 ;
            pop.longitude = 77.203613 ;
        }
        else
        {
            latitude = pop.convertLat(lat);
            longitude = pop.convertLong(lon);
        }
        System.out.println("lat "+ lat+ " lon "+ lon);



        // bitmapToMat reallocates this Mat to 540 rows by 960 columns of four-channel RGBA, so the
        // size and type given here do not survive.
        Mat featCam=new Mat(picture.getWidth(),picture.getHeight(),CvType.CV_8UC1);
        Utils.bitmapToMat(picture, featCam);
        // Converts the Mat back to a bitmap for the preview.
        Bitmap bmp = Bitmap.createBitmap(featCam.cols(), featCam.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(featCam, bmp);
        mTest.setImageBitmap(bmp);
        return featCam;
    }

    public static Mat ImageUpload (Context context)
    {
        // Same fixed 960x540 stretch as Image, so the crops line up for both sources.
        bitmap =  Bitmap.createScaledBitmap(bitmap, 960, 540, false);
// ---------------exiftag
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uploadUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ExifInterface exif = null;
        try {
            // The stream constructor of ExifInterface needs API 24; below that exif stays null and
            // the default position is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                exif = new ExifInterface(in);
            }
            if (in != null) {
                in.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        String lat = exif == null ? null : exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);

        String lon = exif == null ? null : exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
        if(lat == null)
        {
            pop.latitude = 28.549507 ;
            pop.longitude = 77.203613 ;
        }
        else
        {
            latitude = pop.convertLat(lat);
            longitude = pop.convertLong(lon);
        }
        System.out.println("lat "+ lat+ " lon "+ lon);

        // As in Image, the result is 540 rows by 960 columns of RGBA.
        Mat feature=new Mat(bitmap.getWidth(),bitmap.getHeight(),CvType.CV_8UC1);
        Utils.bitmapToMat(bitmap, feature);

        return feature;

    }
    /**
     * Splits the top crop, rows 1 to 203 and columns 298 to 666, into RGBA planes; plane 2 is
     * blue, and dividing its mean by 255 gives a value from 0 to 1.
     */
    public double Blue(Mat image)
    {
        List<Mat> bgr_planes = new ArrayList<Mat>(3);
        Core.split(image.submat(1, 204, 298, 667),bgr_planes);
        double bluemean = Core.mean(bgr_planes.get(2)).val[0] / 255.0 ;
        System.out.println("blue "+String.valueOf(bluemean));
        return  bluemean ;
    }

    /**
     * Shannon entropy, in nats, of the grey levels of the scaled camera bitmap.
     */
    public double EntropyCam() {
        Bitmap image = picture;
        Map<Integer,Integer> colorMap = new HashMap<Integer,Integer>();

        int size = 0;
        for (int i = 0; i < image.getHeight(); i++) {
            for(int j = 0; j < image.getWidth(); j++) {
                final int color = image.getPixel(j, i);
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                // Grey level from 0 to 255 by weighted sum; pure red (255,0,0) gives round(76.2) =
                // 76.
                int gr = (int)Math.round(0.2989 * r + 0.587 * g + 0.114 * b);
                if(colorMap.containsKey(gr)){
                    colorMap.put(gr, colorMap.get(gr)+1);
                }
                else{
                    colorMap.put(gr,1);
                }
                size += 1;
            }
        }

        double entropy = 0;
        for(Map.Entry<Integer, Integer> entry: colorMap.entrySet()){
            double p_x = (0.0 + entry.getValue())/size;
            // Only levels that occur are summed, so no zero term appears; the negated total runs
            // from 0 for a single level to ln 256 ≈ 5.55 when all levels are equally common, and
            // half black with half white gives ln 2 ≈ 0.693.
            entropy += p_x * Math.log(p_x);
        }
        System.out.println("entropy "+-entropy);
        return -entropy;
    }


    /**
     * Same computation as EntropyCam, applied to the gallery bitmap after ImageUpload has scaled
     * it.
     */
    public double EntropyUpload() {
        Bitmap image = bitmap;
        Map<Integer,Integer> colorMap = new HashMap<Integer,Integer>();

        int size = 0;
        for (int i = 0; i < image.getHeight(); i++) {
            for(int j = 0; j < image.getWidth(); j++) {
                final int color = image.getPixel(j, i);
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                int gr = (int)Math.round(0.2989 * r + 0.587 * g + 0.114 * b);
                if(colorMap.containsKey(gr)){
                    colorMap.put(gr, colorMap.get(gr)+1);
                }
                else{
                    colorMap.put(gr,1);
                }
                size += 1;
            }
        }

        double entropy = 0;
        for(Map.Entry<Integer, Integer> entry: colorMap.entrySet()){
            double p_x = (0.0 + entry.getValue())/size;
            entropy += p_x * Math.log(p_x);
        }
        System.out.println("entropy "+-entropy);
        return -entropy;
    }


    public double ROI_contrast(Mat image)
    {

        // Bottom crop: rows 376 to 539 and columns 337 to 666 of the 540x960 image.
        Mat roi= image.submat(376, 540, 337, 667);
        // cvtColor gives the crop its own one-channel buffer, so the caller's Mat keeps its
        // colours.
        Imgproc.cvtColor(roi, roi,Imgproc.COLOR_RGB2GRAY);
        double avg = Core.mean(roi).val[0] ;

        double rms = 0;
        double temp ;
        int rows = roi.height() ;
        int cols = roi.width() ;
        for(int i=0;i<rows;i++)
        {
            for(int j=0;j<cols;j++)
            {
                temp = roi.get(i,j)[0] - avg ;
                // Each squared deviation is added twice, so the result is sqrt(2 × variance)
                // scaled by 10000/255; a grey standard deviation of 10 gives sqrt(200) × 10000/255
                // ≈ 554.6.
                rms += temp * temp + temp * temp;
            }
        }
        rms = rms/(rows*cols);
        double roiContrast =  Math.sqrt(rms) * 10000 / 255;
        System.out.println("roi contrast "+roiContrast);
        return roiContrast;
    }

    /**
     * Same measure over the whole image, using the same doubled deviation.
     */
    public double ImageContrast(Mat image)
    {
        // The conversion runs in place, so the caller's Mat is grey and one-channel afterwards.
        Imgproc.cvtColor(image, image,Imgproc.COLOR_RGB2GRAY);
        double avg = Core.mean(image).val[0] ;

        double rms = 0;
        double temp ;
        int rows = image.height() ;
        int cols = image.width() ;
        for(int i=0;i<rows;i++)
        {
            for(int j=0;j<cols;j++)
            {
                temp = image.get(i,j)[0] - avg ;
                rms += temp * temp + temp * temp;
            }
        }
        rms = rms/(rows*cols);
        double imgContrast  =  Math.sqrt(rms) * 10000 / 255;
        System.out.println("image contrast "+imgContrast);
        return imgContrast;
    }


    /**
     * inRange sets 255 where every channel lies between 200 and 255 and 0 elsewhere, over the same
     * top crop as Blue; the mean Laplacian of that mask, times 100, is returned.
     */
    public static double Gradient(Mat image)
    {
        Mat g = new Mat();
        Core.inRange(image.submat(1, 204, 298, 667), new Scalar( 200, 200,200), new Scalar( 255, 255,255), g);
        // A clone is passed as the source because g is also the destination.
        Imgproc.Laplacian(g.clone(), g, CvType.CV_64F);
        List<Mat> lapPlanes = new ArrayList<Mat>(1);

        Core.split(g, lapPlanes);
        double gradientMean= Core.mean(lapPlanes.get(0)).val[0]  * 100;
        System.out.println("gradient "+gradientMean);
        return gradientMean;
    }

    /**
     * Edge-preserving smoothing of p guided by Ig over bin×bin windows; both inputs are converted
     * to 64-bit floats in place, and the output is a 32-bit float.
     */
    public static Mat GuidedImageFilter(Mat Ig, Mat p, int bin, double eps) {

        Ig.convertTo(Ig, CvType.CV_64FC1);
        p.convertTo(p, CvType.CV_64FC1);

        int height = Ig.rows();
        int width = Ig.cols();
        Mat N = new Mat();
        // boxFilter normalises by default, so each filtered Mat holds local means; N is the local
        // mean of ones.
        Imgproc.boxFilter(Mat.ones(height, width, Ig.type()), N, -1, new Size(bin, bin));

        Mat mean_I = new Mat();
        Imgproc.boxFilter(Ig, mean_I, -1, new Size(bin, bin));

        Mat mean_p = new Mat();
        Imgproc.boxFilter(p, mean_p, -1, new Size(bin, bin));

        Mat mean_Ip = new Mat();
        Imgproc.boxFilter(Ig.mul(p), mean_Ip, -1, new Size(bin, bin));

        Mat cov_Ip = new Mat();
        Core.subtract(mean_Ip, mean_I.mul(mean_p), cov_Ip);

        Mat mean_II = new Mat();
        Imgproc.boxFilter(Ig.mul(Ig), mean_II, -1, new Size(bin, bin));

        Mat var_I = new Mat();
        Core.subtract(mean_II, mean_I.mul(mean_I), var_I);

        Mat a = new Mat();
        Core.add(var_I, new Scalar(eps), a);
        // Per pixel, a = cov(I,p)/(var(I) + eps); a larger eps pulls a toward 0 and the output
        // toward the local mean of p.
        Core.divide(cov_Ip, a, a);

        Mat b = new Mat();
        Core.subtract(mean_p, a.mul(mean_I), b);

        Mat mean_a = new Mat();
        Imgproc.boxFilter(a, mean_a, -1, new Size(bin, bin));
        Core.divide(mean_a, N, mean_a);

        Mat mean_b = new Mat();
        Imgproc.boxFilter(b, mean_b, -1, new Size(bin, bin));
        Core.divide(mean_b, N, mean_b);

        Mat q = new Mat();
        Core.add(mean_a.mul(Ig), mean_b, q);
        q.convertTo(q, CvType.CV_32F);
        return q;
    }


    /**
     * Builds a dark-channel transmission map over the bottom crop and returns its mean after
     * guided filtering; t0 is passed on as the filter's eps.
     */
    public static double Transmission(Mat image, double sigma, double omega, double t0){
        double feature ;

            Mat roi = image.submat(376, 540, 337, 667);
            // convertTo with a new depth gives roi its own buffer, so the caller's image keeps its
            // 8-bit data.
            roi.convertTo(roi, CvType.CV_32F);
            List<Mat> bgrChannels = new ArrayList<>();
            Core.split(roi, bgrChannels);
            Mat B = bgrChannels.get(0);
            Mat G = bgrChannels.get(1);
            Mat R = bgrChannels.get(2);

            int height = B.rows();
            int width = B.cols();

            Mat dark = B.clone();
            // Per-pixel minimum of the first three channels; because only the minimum is kept,
            // channel order does not matter.
            for (int i = 0; i < roi.rows(); i++) {
                for (int j = 0; j < roi.cols(); j++) {
                    dark.put(i, j, Math.min(B.get(i, j)[0], Math.min(G.get(i, j)[0], R.get(i, j)[0])));
                }
            }

            // Window is the larger crop side times sigma, at least 3, truncated to int; for the
            // 164x330 crop and sigma 0.01 this is max(3.3, 3), which becomes 3.
            int winSize = (int) Math.max(Math.max(height * sigma, width * sigma), 3);
            Imgproc.erode(dark, dark, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(winSize, winSize), new Point(-1, -1)));

            Mat transmission = dark.clone();
            // (dark − 255) × −1 / 255 equals 1 − dark/255: it is 1 where the dark channel is 0 and
            // 0 where it is 255.
            Core.subtract(transmission, new Scalar(255), transmission);
            Core.multiply(transmission, new Scalar(-1), transmission);
            Core.divide(transmission, new Scalar(255), transmission);

            Mat Ig = new Mat();
            Imgproc.cvtColor(roi, Ig, Imgproc.COLOR_RGB2GRAY);

            Core.divide(Ig, new Scalar(255), Ig);


            // The guide window is four times the erosion window.
            Mat Ig1 = GuidedImageFilter(Ig, transmission, winSize*4, t0);
            Scalar mean1 = Core.mean(Ig1);
            feature = mean1.val[0];
            System.out.println("transmission "+feature);

        return feature;
    }

    /**
     * Parses an EXIF GPS string of three rationals; for example, 28/1,32/1,5829/100 splits on /
     * into 28, 1,32, 1,5829 and 100, giving 28 + 32/60 + 5829/(100·3600) ≈ 28.549525. The degree
     * and minute denominators are taken as 1, and no hemisphere tag is read.
     */
    public static double convertLat(String latitude) {
        String[] ecoords = latitude.split("/", 5);

        Double d = Double.parseDouble(ecoords[1].split(",")[1]) / 60;
        Double m = Double.parseDouble(ecoords[2].split(",")[1]) / (Double.parseDouble(ecoords[3]) * 3600);
        double lat = Double.parseDouble(ecoords[0]) + d + m;
        System.out.println("latitude "+lat);
        return lat;
    }

    /**
     * Same parsing as convertLat, applied to the longitude tag.
     */
    public static double convertLong(String longitude){
        String[] ecoords = longitude.split("/", 5);

        Double d = Double.parseDouble(ecoords[1].split(",")[1]) / 60;
        Double m = Double.parseDouble(ecoords[2].split(",")[1]) / (Double.parseDouble(ecoords[3]) * 3600);
        double lon = Double.parseDouble(ecoords[0]) + d + m ;
        System.out.println("longitude "+lon);
        return lon;
    }


    /**
     * Exact == on doubles matches only values built from the same literals; the boxed arguments
     * are unboxed for the test. With no match, the previous key is returned, which is null before
     * the first match.
     */
    public String getKey(Double lat , Double lon)
    {
        if(lat == 28.5895657 && lon == 77.0496539)
        {
            key  = String.valueOf(188439);
        }
        else if( (lat == 28.6226748 && lon == 77.2479198) || (lat == 28.63576 && lon == 77.22445))
        {
            // Several points share a key: 202396 and 187745 each cover more than one point, as do
            // 3351973 and 3352008.
            key  = String.valueOf(202396);
        }
        else if( (lat == 28.566008 && lon == 77.176743) || (lat == 28.630362 && lon == 77.197293))
        {
            key  = String.valueOf(187745);
        }
             else if(lat == 28.661975 && lon == 77.124156)
             {
                 key  = String.valueOf(3351862);
             }
        else if(lat == 28.749722 && lon == 77.116281)
        {
            key  = String.valueOf(3352111);
        }
        else if(lat == 28.6821516 && lon == 77.3026128)
        {
            key  = String.valueOf(3351883);
        }
        else if(lat == 28.6522734 && lon == 77.1564994)
        {
            key  = String.valueOf(3351973);
        }
        else if( lat == 28.550138 && lon == 77.213379)
        {
            key  = String.valueOf(3352100);
        }
        else if(lat ==  28.857080 && lon == 77.123466)
        {
            key  = String.valueOf(3352008);
        }
        else if(lat == 28.682314 && lon == 77.034935)
        {
            key  = String.valueOf(3352025);
        }
        else if(lat == 28.643393 && lon == 77.184830)
        {
            key  = String.valueOf(3351973);
        }
        else if(lat == 28.553380 && lon == 77.101720)
        {
            key  = String.valueOf(187745);
        }
        else if( lat == 28.538910 && lon == 77.274590)
        {
            key  = String.valueOf(3351991);
        }
        else if (lat == 28.635310 && lon == 77.310430)
        {
            key  = String.valueOf(3352008);
        }
        return key ;
    }

    /**
     * Reads the three values once each, filling accu in the order dew, humidity, temperature.
     * Each call makes a new array.
     */
    public String[] MetParams( String locKey)
    {
        // The array is returned before any callback runs, so slots start null and stay null for a
        // read that fails or finds no value.
        accu = new String[3];

//          dew
        mDatabaseDew = new Firebase(String.format("https://app-db.example/dew/%s/dew",locKey));
        // Single-value reads fetch once and then detach, unlike the flag listener.
        mDatabaseDew.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                System.out.println("database "+ mDatabaseDew);
                accu[0] = snapshot.getValue(String.class);
                System.out.println("dew "+accu[0]);
            }
            public void onCancelled(FirebaseError error) {
                System.out.println("dew failed:");
            }
        });

// humidity
        mDatabaseHumidity = new Firebase(String.format("https://app-db.example/humidity/%s/humid",locKey));
        mDatabaseHumidity.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                accu[1] = snapshot.getValue(String.class);
                System.out.println("humid "+accu[1]);
            }
            public void onCancelled(FirebaseError error) {
            }
        });

// temperature
        mDatabaseTemp = new Firebase(String.format("https://app-db.example/temp/%s/temp",locKey));
        mDatabaseTemp.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                accu[2] = snapshot.getValue(String.class);
                System.out.println("temperature "+accu[2]);
            }
            public void onCancelled(FirebaseError error) {
            }
        });

        return accu;
    }


}
