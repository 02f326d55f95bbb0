package com.solsalin.com.airmirror;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

/**
 * Writes the temperature reading into slot 2 of the activity's accu array, the same slot MetParams
 * uses.
 */
class TempListener implements ValueEventListener {
    pop activity;

    TempListener(pop activity) {
        this.activity = activity;
    }
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        activity.accu[2] = snapshot.getValue(String.class);
        System.out.println("temperature "+activity.accu[2]);
    }
    @Override
    public void onCancelled(FirebaseError error) {
    }
}
