/*
 * Firebase JobDispatcher service that only logs. Returning false from onStartJob marks the job
 * finished at once, and returning false from onStopJob means a stopped job is not retried.
 */
package com.alvabex.pk.fcm;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class AOEJobService extends JobService {

    private static final String TAG = "AOEFCM";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

}
