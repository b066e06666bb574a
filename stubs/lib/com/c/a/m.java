// Stand-in for the attribution SDK's install-referrer receiver (obfuscated com.c.a.m, likely Tapstream's ReferrerReceiver): hands the broadcast's referrer on to the SDK stand-in o.
package com.c.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class m extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            o.a().referrers.add(referrer);
        }
    }
}
