// Stand-in for Firebase ML Kit's model inputs; ML Kit's hosted custom models can't run here.
package com.google.firebase.ml.custom;

import com.google.firebase.ml.common.FirebaseMLException;

public class FirebaseModelInputs {

    public static class Builder {

        public Builder add(Object input) throws FirebaseMLException {
            return this;
        }

        public FirebaseModelInputs build() {
            return new FirebaseModelInputs();
        }
    }
}
