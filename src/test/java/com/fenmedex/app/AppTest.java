package com.fenmedex.app;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test is a new start of the app in its host (see Host.freshProcess). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }
}
