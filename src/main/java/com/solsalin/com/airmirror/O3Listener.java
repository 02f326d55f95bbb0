/*
 * Firebase listener that copies each value of its node, read as a String, into slot 5 of the pop
 * screen's accu array and prints it; cancellation is ignored.
 */
package com.solsalin.com.airmirror;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

class O3Listener implements ValueEventListener {
    pop activity ;

    O3Listener(pop activity)
    {
        this.activity = activity ;
    }
    @Override
    public void onDataChange(DataSnapshot snapshot)
    {
        activity.accu[5] = snapshot.getValue(String.class);
        System.out.println("o3 "+activity.accu[5]);
    }
    @Override
    public void onCancelled(FirebaseError error) {
    }
}
