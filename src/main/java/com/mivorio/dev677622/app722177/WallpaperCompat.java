/*
 * Each check compares Build.VERSION.SDK_INT with a fixed API level. The legacy and alternative
 * queries only forward to the chooser check and the system picker check, so they give the same
 * answers.
 */
package com.mivorio.dev677622.app722177;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * What the running Android offers for setting a wallpaper.
 */
final class WallpaperCompat {

  /** The copy that the set-as chooser is handed goes to the public Pictures folder (Android 2.2). */
  static boolean isChooserSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
  }

  static boolean isLegacyWallpaperSupported() {
    return isChooserSupported();
  }

  /** The system's own wallpaper picker, which crops and sets images from Android 4.4 on. */
  static boolean hasSystemPicker() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }

  static void openSystemPicker(Activity activity) {
    // If no activity handles ACTION_SET_WALLPAPER, startActivity throws ActivityNotFoundException.
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  static boolean hasAlternative() {
    return hasSystemPicker();
  }

  static void showAlternative(Activity activity) {
    openSystemPicker(activity);
  }
}
