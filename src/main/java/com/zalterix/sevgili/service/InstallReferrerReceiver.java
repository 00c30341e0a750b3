/*
 * Stores the install referrer from this broadcast through SessionManagement. If the intent has no
 * "referrer" extra, getStringExtra returns null and that null is passed on.
 */
package com.zalterix.sevgili.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalterix.sevgili.helper.SessionManagement;

public class InstallReferrerReceiver extends BroadcastReceiver {
    SessionManagement session;
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrerString = intent.getStringExtra("referrer");
        session= new SessionManagement(context);
        session.ReferrerUpdate(referrerString);
    }

}
