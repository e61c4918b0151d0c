/*
 * A data message with a page value is handed to the messaging service, which must queue exactly
 * one job tagged with MyWorker's class name. The test then polls WorkManager until that job
 * finishes and requires it to have succeeded. Shared singletons are reset after the test.
 */
package com.norrimex;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @After
    public void reset() {
        TestSingletons.reset();
    }

    @Test
    public void dataMessageEnqueuesMyWorkerWhichRuns() throws Exception {
        // setupService creates the service and runs its onCreate, as the system would before
        // delivering a message.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("page", "HM");
        service.onMessageReceived(new RemoteMessage(data));

        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        String tag = MyFirebaseMessagingService.MyWorker.class.getName();
        // get() blocks until WorkManager returns the list of jobs that carry the tag.
        List<WorkInfo> work = workManager.getWorkInfosByTag(tag).get();
        assertEquals(1, work.size());
        // Polls at most 100 times, 50 ms apart, idling the main looper each time so posted work
        // can run. Each fetched list is a snapshot, so it is fetched again to see any state
        // change.
        for (int i = 0; i < 100 && !work.get(0).getState().isFinished(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            work = workManager.getWorkInfosByTag(tag).get();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
    }
}
