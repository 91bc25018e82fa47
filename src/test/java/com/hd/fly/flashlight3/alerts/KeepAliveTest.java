package com.hd.fly.flashlight3.alerts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.service.DaemonService;
import com.hd.fly.flashlight3.service.JobSchedulerService;
import com.hd.fly.flashlight3.service.PhoneAndSmsService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KeepAliveTest extends AppTest {

    @Test
    public void theJobServiceSchedulesItselfAndRestartsTheAlertService() {
        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().startCommand(0, 1).get();
        JobScheduler scheduler = (JobScheduler) TestSupport.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(JobSchedulerService.JOB_ID);
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
        assertEquals(true, job.isPeriodic());

        service.onStartJob(null);
        assertEquals(PhoneAndSmsService.class.getName(),
                shadowOf(TestSupport.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theDaemonServiceStartsTheAlertService() {
        Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        assertEquals(PhoneAndSmsService.class.getName(),
                shadowOf(TestSupport.app()).getNextStartedService().getComponent().getClassName());
    }
}
