// Stand-in for Firebase ML Kit's local model source; ML Kit's custom models can't run here.
package com.google.firebase.ml.custom.model;

public class FirebaseLocalModelSource {

    public static class Builder {

        public Builder(String modelName) {
        }

        public Builder setAssetFilePath(String path) {
            return this;
        }

        public FirebaseLocalModelSource build() {
            return new FirebaseLocalModelSource();
        }
    }
}
