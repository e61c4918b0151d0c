/*
 * Receives Firebase Cloud Messaging callbacks: each new registration token is logged and passed to
 * sendRegistrationToServer, and each incoming message is logged. A message with a non-empty data
 * payload also enqueues one run of MyWorker through WorkManager, while a notification-only message
 * is just logged.
 */
package com.norrimex;

import android.content.Context;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        sendRegistrationToServer(s);
    }
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null)
        {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        }
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Only a non-empty data map schedules background work.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    private void sendRegistrationToServer(String token) {
    }

    private void scheduleJob() {
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MyWorker.class)
                .build();
        // Enqueued through WorkManager, so the work runs after this callback returns rather than
        // inside it.
        WorkManager.getInstance(this).beginWith(work).enqueue();
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Must stay public and static, with this two-argument constructor, so WorkManager's default
     * factory can create it by reflection. doWork reports success without doing anything else.
     */
    public static class MyWorker extends Worker {

        public MyWorker(
                Context appContext,
                WorkerParameters params) {
            super(appContext, params);
        }

        @Override
        public Result doWork() {
            return Result.success();
        }
    }
}
