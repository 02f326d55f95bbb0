// Stand-in for Firebase ML Kit's custom model interpreter: no hosted or local model can run here,
// so run gives a task that has already failed.
package com.google.firebase.ml.custom;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.common.FirebaseMLException;

public class FirebaseModelInterpreter {

    public static FirebaseModelInterpreter getInstance(FirebaseModelOptions options) throws FirebaseMLException {
        return new FirebaseModelInterpreter();
    }

    public Task<FirebaseModelOutputs> run(FirebaseModelInputs inputs, FirebaseModelInputOutputOptions options)
            throws FirebaseMLException {
        // Always fails; ML Kit runs the model.
        return new Task<>(null, new FirebaseMLException("No custom model can run here"));
    }
}
