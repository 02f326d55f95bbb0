// Stand-in for Firebase ML Kit's model manager; ML Kit's hosted custom models can't run here.
package com.google.firebase.ml.custom;

import com.google.firebase.ml.custom.model.FirebaseCloudModelSource;
import com.google.firebase.ml.custom.model.FirebaseLocalModelSource;

public class FirebaseModelManager {

    public static FirebaseModelManager getInstance() {
        return new FirebaseModelManager();
    }

    public boolean registerLocalModelSource(FirebaseLocalModelSource source) {
        return true;
    }

    public boolean registerCloudModelSource(FirebaseCloudModelSource source) {
        // Always true; ML Kit rejects duplicate names.
        return true;
    }
}
