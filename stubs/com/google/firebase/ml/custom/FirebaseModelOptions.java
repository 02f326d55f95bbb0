// Stand-in for Firebase ML Kit's model options; ML Kit's hosted custom models can't run here.
package com.google.firebase.ml.custom;

public class FirebaseModelOptions {

    public static class Builder {

        public Builder setCloudModelName(String name) {
            return this;
        }

        public Builder setLocalModelName(String name) {
            return this;
        }

        public FirebaseModelOptions build() {
            return new FirebaseModelOptions();
        }
    }
}
