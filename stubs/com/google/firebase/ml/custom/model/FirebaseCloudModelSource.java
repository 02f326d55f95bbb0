// Stand-in for Firebase ML Kit's hosted model source; ML Kit's hosted custom models can't run here.
package com.google.firebase.ml.custom.model;

public class FirebaseCloudModelSource {

    public static class Builder {

        public Builder(String modelName) {
        }

        public Builder enableModelUpdates(boolean enable) {
            return this;
        }

        public Builder setInitialDownloadConditions(FirebaseModelDownloadConditions conditions) {
            return this;
        }

        public Builder setUpdatesDownloadConditions(FirebaseModelDownloadConditions conditions) {
            return this;
        }

        public FirebaseCloudModelSource build() {
            return new FirebaseCloudModelSource();
        }
    }
}
