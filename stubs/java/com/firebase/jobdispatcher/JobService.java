// Stand-in for Firebase JobDispatcher's JobService (not served): a plain Service with the two job
// callbacks; no dispatcher schedules anything.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        // Null here, unlike JobDispatcher's JobService, whose onBind returns the binder its driver
        // calls.
        return null;
    }
}
