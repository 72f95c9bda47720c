package com.live.pakistan.news.paknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @Test
    public void withoutNetworkShowsNoInternetSnackbarWithRetry() throws Exception {
        Host.offline();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Host.idleUntil(() -> Host.snackbar(activity) != null);

        assertNotNull(activity.my_version_code);
        assertEquals(activity.getString(R.string.no_internet_connection), Host.snackbar(activity));
        assertEquals("RETRY", Host.snackbarAction(activity));
    }
}
