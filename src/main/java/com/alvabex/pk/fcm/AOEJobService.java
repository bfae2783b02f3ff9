package com.alvabex.pk.fcm;

import android.util.Log;

import com.firebase.jobdispatcher.JobService;

import d.d.a.s;

/**
 * Both callbacks return false and do no work beyond logging.
 */
public class AOEJobService extends JobService {

    private static final String TAG = "AOEFCM";

    @Override
    public boolean a(s jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean b(s jobParameters) {
        return false;
    }

}
