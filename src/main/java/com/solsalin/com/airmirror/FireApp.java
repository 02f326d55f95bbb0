package com.solsalin.com.airmirror;

import android.app.Application;

import com.firebase.client.Firebase;

/*app version specifically for firebase data base usage*/
public class FireApp extends Application {

    /*passes the application context to the firebase database*/
    @Override
    public void onCreate() {

        super.onCreate();


        // The context must be set before any Firebase reference is created elsewhere in the app.
        Firebase.setAndroidContext(this);
    }
}
