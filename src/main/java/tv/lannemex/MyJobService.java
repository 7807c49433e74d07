package tv.lannemex;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Both callbacks return false, so no job work is done here.
 */
public class MyJobService extends JobService {
    @Override public boolean a(JobParameters jobParameters) {

        return false;
    }

    @Override
    public boolean b(JobParameters jobParameters) {
        return false;
    }
}
