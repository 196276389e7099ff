/*
 * A scheduled job that runs the push keep-alive check and returns the check's boolean result to
 * the scheduler as whether work is still in progress.
 */
package com.netease.android.cloud.push;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.xlog.NcgLog;
import app.push2.KeepAlive;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AwakePushJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        NcgLog.debugTagged("AwakePushJobService", "onStartJob");
        return KeepAlive.checkKeepAlive(this);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
