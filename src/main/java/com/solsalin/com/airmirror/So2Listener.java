/*
 * Firebase listener that copies each value of its node, read as a String, into slot 4 of the pop
 * screen's accu array and prints it; cancellation is ignored.
 */
package com.solsalin.com.airmirror;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

class So2Listener implements ValueEventListener {
    pop activity ;

    So2Listener(pop activity)
    {
        this.activity = activity ;
    }
    @Override
    public void onDataChange(DataSnapshot snapshot)
    {
        activity.accu[4] = snapshot.getValue(String.class);
        System.out.println("so2 "+activity.accu[4]);
    }
    @Override
    public void onCancelled(FirebaseError error) {
    }
}
