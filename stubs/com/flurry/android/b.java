/*
 * Stand-in for the analytics library's session listener. Its name is the one that the app's
 * code calls.
 */
package com.flurry.android;

/** Told when a session starts. */
public interface b {
  void a();
}
