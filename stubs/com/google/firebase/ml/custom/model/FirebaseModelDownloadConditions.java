// Stand-in for Firebase ML Kit's download conditions; ML Kit's hosted custom models can't run here.
package com.google.firebase.ml.custom.model;

public class FirebaseModelDownloadConditions {

    public static class Builder {

        public Builder requireWifi() {
            return this;
        }

        public FirebaseModelDownloadConditions build() {
            return new FirebaseModelDownloadConditions();
        }
    }
}
