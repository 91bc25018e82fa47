/*
 * Keeps PhoneAndSmsService running on API 21 and above. Each plain start of this service schedules
 * it as a periodic job. Each job run starts PhoneAndSmsService if it is not running, then reports
 * the work as done.
 */
package com.hd.fly.flashlight3.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hd.fly.flashlight3.utils.SystemUtils;

/**
 * Keep-alive from API 21: when started it schedules itself as a periodic job, and each run starts
 * PhoneAndSmsService again if the system has stopped it.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    /**
     * Scheduling again with the same id replaces the pending job instead of adding a second one.
     */
    public static final int JOB_ID = 1001;
    /**
     * 15 × 60 × 1000 = 900,000 ms, which is the smallest period newer Android releases accept.
     */
    private static final long INTERVAL_MS = 15 * 60 * 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // setPersisted(false) means the job does not survive a reboot; it exists again only after
        // the next call to onStartCommand.
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(this, JobSchedulerService.class))
                .setPeriodic(INTERVAL_MS)
                .setPersisted(false)
                .build();
        scheduler.schedule(job);
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!SystemUtils.isServiceRunning(this, PhoneAndSmsService.class.getName())) {
            startService(new Intent(this, PhoneAndSmsService.class));
        }
        // false tells the system the work finished synchronously, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks for no retry of an interrupted run; the periodic schedule continues.
        return false;
    }
}
