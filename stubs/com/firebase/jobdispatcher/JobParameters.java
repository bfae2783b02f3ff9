// Stand-in for firebase-jobdispatcher's JobParameters, which is not served here: the scheduled job handed
// to JobService (nothing reads it in this app).
package com.firebase.jobdispatcher;

public interface JobParameters {
}
