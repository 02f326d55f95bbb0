// Stand-in for Firebase ML Kit's input and output formats; it keeps nothing, since no model can
// run here.
package com.google.firebase.ml.custom;

import com.google.firebase.ml.common.FirebaseMLException;

public class FirebaseModelInputOutputOptions {

    public static class Builder {

        public Builder setInputFormat(int index, int type, int[] dims) throws FirebaseMLException {
            return this;
        }

        public Builder setOutputFormat(int index, int type, int[] dims) throws FirebaseMLException {
            return this;
        }

        public FirebaseModelInputOutputOptions build() {
            return new FirebaseModelInputOutputOptions();
        }
    }
}
