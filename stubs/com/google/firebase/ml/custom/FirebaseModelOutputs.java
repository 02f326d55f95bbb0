// Stand-in for Firebase ML Kit's model outputs; ML Kit's hosted custom models can't run here,
// so nothing makes one.
package com.google.firebase.ml.custom;

public class FirebaseModelOutputs {

    private final Object[] outputs;

    public FirebaseModelOutputs(Object[] outputs) {
        this.outputs = outputs;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOutput(int index) {
        return (T) outputs[index];
    }
}
