package com.hd.fly.flashlight3;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: requests fail as with no network unless a test starts the stand-in
 * server, and the app's static state is cleared after each test, before the next test's
 * application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void goOffline() {
        TestSupport.offline();
    }

    @After
    public void clearStaticState() {
        TestSupport.reset();
    }
}
