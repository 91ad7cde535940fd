/*
 * Implements a() of com.flurry.android.b by passing the package name to com.flurry.android.a.a as
 * a key/value pair, then sending an "app_launch" map carrying the same name.
 */
package com.mivorio.dev677622.app722177;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.b {
  @Override
  public final void a() {
    com.flurry.android.a.a("package_name", "com.mivorio.dev677622.app722177");
    Map<String, String> event = new HashMap<String, String>();
    event.put("package_name", "com.mivorio.dev677622.app722177");
    com.flurry.android.a.a("app_launch", event);
  }
}
