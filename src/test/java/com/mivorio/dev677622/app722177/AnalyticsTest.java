/*
 * Follows one analytics session through a.events: the launch and index page view, a photo's page
 * view, then no recording once the root screen is destroyed.
 */
package com.mivorio.dev677622.app722177;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.flurry.android.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
  private static final String PACKAGE = "package_name=com.mivorio.dev677622.app722177";

  @Test
  public void aSessionRunsFromTheAppsStartToItsEnd() throws Exception {
    // Ends any session and clears the events a previous test left, so the counts start from zero.
    AnalyticsHelper.endSession();
    a.events.clear();

    final ActivityController<? extends android.app.Activity> index = App.start();
    assertEquals("com.mivorio.dev677622.app722177", a.properties.get("package_name"));
    assertEquals(Arrays.asList("app_launch {" + PACKAGE + "}",
        "page_view {" + PACKAGE + ", activity_type=Photo Index}"), a.events);

    // Opening a photo adds the viewer's page view as the third event.
    App.openPhoto((Gallery119329) index.get(), 0);
    assertEquals("page_view {" + PACKAGE + ", activity_type=Photo}", a.events.get(2));

    index.get().finish();
    // Destroying the finishing task root makes MivorioActivity.onDestroy end the session.
    index.destroy();
    assertFalse(AnalyticsHelper.isAnalyticsEnabled());
    // A page view after the session has ended is not recorded, so the count stays at 3.
    AnalyticsHelper.trackPageView("Photo");
    assertEquals(3, a.events.size());
  }
}
