package com.norrimex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

import stub.WebServer;

/** The server stand-in in-process, with ServerHost pointed at it; and waiting for the app's threads. */
final class TestServer {

    private TestServer() {
    }

    static WebServer start() throws Exception {
        WebServer server = WebServer.start(0, "stubs/server/seed.txt");
        System.setProperty("server.host", server.address());
        return server;
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, for at most 10 s. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits for the app's answer dialog (not its progress dialog, which is an AlertDialog too). */
    static AlertDialog answerDialog() throws InterruptedException {
        assertTrue("no alert", waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        }));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
