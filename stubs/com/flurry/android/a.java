/*
 * Stand-in for the analytics library and its service: it keeps the session, its properties and
 * its events in memory and logs them, instead of sending them to a server. Its names are the ones
 * that the app's code calls.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a {
  private static final String TAG = "Analytics";

  private static boolean active;
  /** The properties of the current session. */
  public static final Map<String, String> properties = new HashMap<String, String>();
  /** Every event recorded, as "name {parameters}", oldest first. */
  public static final List<String> events = new ArrayList<String>();

  private a() {
  }

  /** Starts a session for the app of the context and tells the listener. */
  public static synchronized void a(Context context, b listener) {
    active = true;
    properties.clear();
    Log.i(TAG, "session started for " + context.getPackageName());
    if (listener != null) {
      listener.a();
    }
  }

  /** Whether a session is active. */
  public static synchronized boolean a() {
    return active;
  }

  /** Records an event of the current session. */
  public static synchronized void a(String name, Map<String, String> parameters) {
    if (active) {
      final String event = name + " " + new HashMap<String, String>(parameters);
      events.add(event);
      Log.i(TAG, "event " + event);
    }
  }

  /** Sets a property of the current session. */
  public static synchronized void a(String name, String value) {
    if (active) {
      properties.put(name, value);
      Log.i(TAG, "property " + name + "=" + value);
    }
  }

  /** Ends the current session. */
  public static synchronized void b() {
    active = false;
    Log.i(TAG, "session ended");
  }
}
