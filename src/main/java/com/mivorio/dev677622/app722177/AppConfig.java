package com.mivorio.dev677622.app722177;

import android.content.Context;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.Locale;

/**
 * The app's configurations are numbered: configuration NNN lists its screens in the array
 * activity_NNN_classes.
 */
final class AppConfig {

  /** The number of the first configuration that lists the context's class, or -1 for none. */
  static int getConfigId(Context context) {
    final Resources resources = context.getResources();
    // Ids are probed from 0 upward as three-digit names, so id 7 looks up activity_007_classes.
    // The first id without an array ends the search, so configurations must be numbered without
    // gaps.
    for (int id = 0; ; id++) {
      final int arrayRes = resources.getIdentifier(
          String.format(Locale.US, "activity_%03d_classes", id), "array", context.getPackageName());
      if (arrayRes == 0) {
        return -1;
      }
      // Matches the runtime class's full name exactly, so a subclass of a listed screen does not
      // match.
      if (Arrays.asList(resources.getStringArray(arrayRes)).contains(context.getClass().getName())) {
        return id;
      }
    }
  }
}
