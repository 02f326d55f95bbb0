/*
 * Firebase listener that copies each value of its node, read as a String, into slot 3 of the pop
 * screen's accu array and prints it; cancellation is ignored.
 */
package com.solsalin.com.airmirror;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

class PmListener implements ValueEventListener {
    pop activity;

    PmListener(pop activity) {this.activity = activity;
    }
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        activity.accu[3] = snapshot.getValue(String.class);
        System.out.println("pm "+activity.accu[3]);
    }
    @Override
    public void onCancelled(FirebaseError error) {
    }
}
