// Stand-in for Firebase ML Kit's model data types; ML Kit's hosted custom models can't run here.
package com.google.firebase.ml.custom;

public class FirebaseModelDataType {
    public static final int FLOAT32 = 1;
}
