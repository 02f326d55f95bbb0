package com.solsalin.com.airmirror;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.custom.FirebaseModelDataType;
import com.google.firebase.ml.custom.FirebaseModelInputOutputOptions;
import com.google.firebase.ml.custom.FirebaseModelInputs;
import com.google.firebase.ml.custom.FirebaseModelInterpreter;
import com.google.firebase.ml.custom.FirebaseModelManager;
import com.google.firebase.ml.custom.FirebaseModelOptions;
import com.google.firebase.ml.custom.FirebaseModelOutputs;
import com.google.firebase.ml.custom.model.FirebaseCloudModelSource;
import com.google.firebase.ml.custom.model.FirebaseLocalModelSource;
import com.google.firebase.ml.custom.model.FirebaseModelDownloadConditions;

import org.opencv.core.Mat;

/*creates activity for the waiting screen*/
public class Dew extends Activity {

    //Global variable declarations
    public   static  double AQI,pm;
    /**
     * These statics are read by tab2 and tab3 after this activity finishes, so they have to be
     * filled before finish().
     */
    public   static  String tfans,so2,o3,aqi,humid,temperature,dew;
    /*Firebase interpreter for using the model generated on machine learning platform*/
    /*Firebase input output options for refining the input and output of the model generated on machine learning platform*/
    private FirebaseModelInterpreter mInterpreter;
    private FirebaseModelInputOutputOptions mDataOptions;

    /*Initializes the image matrix*/
    private Mat image;

    /*name of the user is obtained*/
    String name=MainActivity.returnName();
    /*location key is taken from pop*/
    String key=pop.locKey;

    /*starts an activity for the waiting screen*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        System.out.println("key received"+key);
        // pop.metAns is read as dew, humidity and temperature in that order.
        String answer[]=pop.metAns;
        dew=answer[0];
        humid=answer[1];
        temperature=answer[2];


        /*checks the mode flag*/
        if(pop.flag==1){
            image= pop.Image();
        }
        else{
            image= pop.ImageUpload(getBaseContext());
        }

        // t is stored under transmission below and, in mode 2, is the third model input.
        double t= pop.Transmission(image,0.01,240.0,0.0001);
        final String[] metAns2 = {dew,humid,temperature,String.valueOf(t)};
        System.out.println("api result3 "+metAns2+dew+humid);
        // pop.api holds pm2.5, so2 and o3, in the order Api delivers them.
        String newApi[]=pop.api;
        aqi=newApi[0];
        so2=newApi[1];
        o3=newApi[2];

        System.out.println("new call "+aqi+so2+o3);
        // For flagAns values other than 1 or 2, AQI keeps whatever value it held before, since it
        // is static.
        if(Integer.parseInt(pop.flagAns)==1){
            // Linear estimate: for aqi 40, so2 5, o3 20 and dew 10 it gives
            // 30.302+0.888*58+0.91-5.18-9.93 = 67.606.
            AQI=30.302+0.888*(18.0+Double.parseDouble(aqi))+0.182*Double.parseDouble(so2)-0.259*Double.parseDouble(o3)-0.993*Double.parseDouble(dew);
        }
        if(Integer.parseInt(pop.flagAns)==2){
            AQI=30.302+0.888*(18.0+Double.parseDouble(aqi))+0.182*Double.parseDouble(so2)-0.259*Double.parseDouble(o3)-0.993*Double.parseDouble(dew);
            System.out.println("AQI here");

            /*this is the input array formed using pre processing the data obtained including aqi from image and api and humidity from api*/
            final float[][] inputs = {{(float) pop.blue,(float)pop.gradient,(float)t,(float)pop.img_con,(float)pop.roi,(float) pop.entropy,(float)Double.parseDouble(humid)}};
            System.out.println("input array " + String.valueOf(inputs[0][2]));

            /*try catch statements are used to find whether the model has been registered correctly or not*/
            try {
                /*mDataOptions object is used to define the input and output parameters for the ML model built using Firbase MLKit*/
                mDataOptions =
                        new FirebaseModelInputOutputOptions.Builder()
                                .setInputFormat(0,
                                        FirebaseModelDataType.FLOAT32,
                                        new int[]{1, 7})
                                .setOutputFormat(0,
                                        FirebaseModelDataType.FLOAT32,
                                        new int[]{1, 1})
                                .build();

                /*this is an object conditions which is used to represent the firebase machine learning model dowload conditons*/
                FirebaseModelDownloadConditions conditions = new FirebaseModelDownloadConditions.Builder()
                        .requireWifi()
                        .build();
                /*this is an object local model source which is used to inform firebase model sever to get the model from the assets folder*/
                FirebaseLocalModelSource localSource =
                        new FirebaseLocalModelSource.Builder("asset")
                                .setAssetFilePath(name+".tflite")
                                .build();

                /*this is an object firebase model source which is used to inform firebase model sever to get the ML model from firebase MLKit using parameters from the "Conditions" object*/
                FirebaseCloudModelSource cloudSource = new FirebaseCloudModelSource.Builder(name)
                        .enableModelUpdates(true)
                        .setInitialDownloadConditions(conditions)
                        .setUpdatesDownloadConditions(conditions)
                        .build();

                /*this object initiates firebase model manager instance*/
                FirebaseModelManager manager = FirebaseModelManager.getInstance();
                manager.registerLocalModelSource(localSource);
                manager.registerCloudModelSource(cloudSource);

                /*this object fetches the ML model*/
                mInterpreter = FirebaseModelInterpreter.getInstance(
                        new FirebaseModelOptions.Builder()
                                .setCloudModelName(name)
                                .setLocalModelName("asset")
                                .build());
                System.out.println("setting up the model");
                Toast.makeText(this, "setting up the model", Toast.LENGTH_LONG).show();
            } catch (FirebaseMLException e) {
                Toast.makeText(this, "Error while setting up the model", Toast.LENGTH_LONG).show();
                System.out.println("error setting up the model");
                e.printStackTrace();
            }





            // If building the inputs fails, modelInputs stays null and is still handed to run.
            FirebaseModelInputs modelInputs = null;
            try {
                modelInputs = new FirebaseModelInputs.Builder()
                        .add(inputs)  // add() as many input arrays as your model requires
                        .build();
                Log.w("Constraints", "input2 not failed");
            } catch (FirebaseMLException error) {
                Log.w("Constraints", "input2 failed"+error);
                error.printStackTrace();
            }

            /*this ojects runs the ML model in the firebase using the inputs generated above in the form of a array and sets the appropraite parameters using mDataoptions*/
            // With no interpreter (its setup failed above) no model is asked, and the linear
            // estimate stays.
            if (mInterpreter != null) {
                try {
                    // run is asynchronous; the AQI recorded and converted below uses the value from
                    // before the model answer arrives.
                    mInterpreter.run(modelInputs, mDataOptions)
                            .addOnSuccessListener(
                                    new OnSuccessListener<FirebaseModelOutputs>() {
                                        @Override
                                        public void onSuccess(FirebaseModelOutputs result) {
                                            Log.w("Constraints", "firebase right");
                                            float[][] output = result.getOutput(0);
                                            tfans = String.valueOf(output[0][0]);
                                            System.out.println("firebase ans "+tfans);
                                            // The model output is averaged with the linear estimate,
                                            // giving equal weight to each.
                                            AQI=(AQI+Double.parseDouble(tfans))/2;
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            Log.w("Constraints", "firebase wrong "+e);


                                        }
                                    });
                } catch (FirebaseMLException e) {
                    Log.w("Constraints", "firebase failed"+e);
                    e.printStackTrace();
                }
            }

        }


        /*this object uses the AQI calculated above stores it to the firebase database*/
        pop.mDatabaseRef.child(String.valueOf(name)).child("Pm").child("aqi").setValue(AQI);
        pop.mDatabaseRef.child(String.valueOf(name)).child("Pm").child("transmission").setValue(t);
        // humid must be an integer string here; a decimal such as "55.5" throws
        // NumberFormatException.
        pop.mDatabaseRef.child(String.valueOf(name)).child("Pm").child("humidity").setValue(Integer.parseInt(humid));
        pop.mDatabaseRef.child(String.valueOf(name)).child("Pm").child("unique").setValue(name);
        /*the AQI is converted back to a pm2.5 concentration band by band*/
        if(AQI<=50){
            pm=24*0.01*(AQI);
        }

        else if(AQI>50 && AQI<=100){
            pm=12.1+0.47551*(AQI-51.00);
        }

        else if(AQI>100 && AQI<=150){
            pm=35.5+0.4081632*(AQI-101.00);
        }
        else if(AQI>150 && AQI<=200){
            pm=55.5+1.93*(AQI-151.00);
        }
        else if(AQI>200 && AQI<=300){
            // The slope works out to 1.0, so AQI 250 gives 150.5+49 = 199.5.
            pm=150.5+( (300.00-200.00) /(100)) *(AQI-201);
        }
        else if(AQI>300 && AQI<=400){
            pm=250.5+0.99099*(AQI-301);
        }
        else{
            // Everything above 400, including values that are not numbers, falls through to this
            // band.
            pm=350.5+1.5*(AQI-401);
        }

        // The activity closes right after storing its results; it only computes and has no screen
        // of its own to stay on.
        finish();

    }
}
