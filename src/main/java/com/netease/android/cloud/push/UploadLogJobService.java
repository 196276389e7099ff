/*
 * A scheduled job that reads log-upload parameters from the job extras. When they name a user and
 * pass validation, it hands an upload task to the shared executor. Invalid parameters are only
 * logged.
 */
package com.netease.android.cloud.push;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

import com.netease.android.cloud.push.data.ResponseUploadLog;

import app.common.core.base.executor.TaskExecutors;
import app.xlog.NcgLog;
import app.push2.LogUploader;

public final class UploadLogJobService extends JobService {


    public final String tag = "UploadLogJobService";


    @Override
    public boolean onStartJob(JobParameters params) {
        NcgLog.infoTagged(tag, "start upload log job");
        if (params != null) {
            PersistableBundle bundle = params.getExtras();
            if (bundle != null) {
                ResponseUploadLog requestParams = new ResponseUploadLog().fromBundle(bundle);

                // Both a non-null user id and isValid() are required. Missing params or extras
                // skip the job without any log beyond the start message.
                if (requestParams.getUserId() != null && requestParams.isValid()) {
                    LogUploader.UploadTask task = new LogUploader.UploadTask(requestParams);
                    // The upload runs on TaskExecutors. onStartJob returns false, so the scheduler
                    // treats the job as finished at once.
                    TaskExecutors.instance.execute(task, null);
                } else {
                    // The rejected request's user id is logged, and the job ends without
                    // uploading.
                    NcgLog.errorTagged("not valid param ResponseUploadLog", requestParams.getUserId());
                }
            }
        }

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job stopped by the scheduler is not rescheduled.
        return false;
    }
}
