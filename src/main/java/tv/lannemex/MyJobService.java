/*
 * Job service for Firebase JobDispatcher. Its start returns false, telling the dispatcher no work
 * is still running, and its stop asks for no reschedule.
 */
package tv.lannemex;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    @Override public boolean onStartJob(JobParameters jobParameters) {

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
