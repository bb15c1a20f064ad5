package com.fenmedex.app;

import static org.junit.Assert.assertTrue;

import com.fenmedex.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void phoneAndSmsCodeLogIn() {
        assertTrue(Host.signIn("13800000001") instanceof MainActivity);
    }
}
