package com.norrimex;

import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Static singletons that outlive a test in Robolectric's sandbox: reset after each test. */
final class TestSingletons {

    private TestSingletons() {
    }

    static void reset() {
        FirebaseApp.clearInstancesForTest();
        WorkManagerImpl.setDelegate(null);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }
}
