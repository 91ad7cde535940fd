/*
 * Builds small string maps tagged with the package name and passes them, with an event name, to
 * com.flurry.android.a.a; each public method does its work only when the no-argument
 * com.flurry.android.a.a() returns true.
 */
package com.mivorio.dev677622.app722177;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsHelper {

  public static void trackPageView(String activityType) {
    if(com.flurry.android.a.a()) {
      Map<String, String> event = new HashMap<String,String>();
      event.put("package_name", "com.mivorio.dev677622.app722177");
      // Null and empty activity types are left out of the map rather than sent as values.
      if(activityType != null && !activityType.equals("")) {
        event.put("activity_type", activityType);
      }
      com.flurry.android.a.a("page_view", event);
    }
  }

  public static boolean isAnalyticsEnabled() {
    return com.flurry.android.a.a();
  }

  public static void endSession() {
    if(com.flurry.android.a.a()) {
      com.flurry.android.a.b();
    }
  }

  public static void trackBannerAd() {
    if(com.flurry.android.a.a()) {
      Map<String, String> event = new HashMap<String,String>();
      event.put("package_name", "com.mivorio.dev677622.app722177");
      com.flurry.android.a.a("banner_ad", event);
    }
  }
}
