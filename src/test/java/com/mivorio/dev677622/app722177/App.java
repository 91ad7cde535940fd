/*
 * Helpers shared by the other tests. start follows the manifest's launcher intent; startIndex and
 * openPhoto drive the photo index. idleUntil polls the main looper while background loads finish.
 */
package com.mivorio.dev677622.app722177;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Starts the app as Android does and waits on its main looper. */
final class App {

  /** The manifest's MAIN/LAUNCHER activity, started with the launcher's intent. */
  static ActivityController<? extends Activity> start() throws Exception {
    final Context context = RuntimeEnvironment.getApplication();
    // Resolved through the package manager, so it follows whichever activity the manifest marks as
    // the launcher.
    final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    final Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup drives the activity through create, start, resume and visible, as a real launch would.
    return Robolectric.buildActivity(launcher, launch).setup();
  }

  /** Starts the app and waits until every thumbnail of the index is in. */
  static Gallery119329 startIndex() throws Exception {
    final Gallery119329 index = (Gallery119329) start().get();
    // Done only when the list has children and every one of them has a drawable. An empty list
    // counts as not done, so the wait goes on.
    idleUntil(() -> {
      for (int i = 0; i < index.recyclerView.getChildCount(); i++) {
        if (thumbnail(index, i).getDrawable() == null) {
          return false;
        }
      }
      return index.recyclerView.getChildCount() > 0;
    });
    return index;
  }

  static ImageView thumbnail(Gallery119329 index, int position) {
    // findViewHolderForAdapterPosition gives null for a position that isn't laid out, so only
    // on-screen positions work here.
    final RecyclerView.ViewHolder holder = index.recyclerView.findViewHolderForAdapterPosition(position);
    return (ImageView) holder.itemView.findViewById(R.id.thumbnail);
  }

  /** Taps a thumbnail and starts the viewer with the intent that the tap started. */
  static ActivityController<Gallery119329_Content> openPhoto(Gallery119329 index, int position) {
    index.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    // Under Robolectric the tap only records the intent, so the viewer is built from it here.
    final Intent started = shadowOf(index).getNextStartedActivity();
    final ActivityController<Gallery119329_Content> viewer =
        Robolectric.buildActivity(Gallery119329_Content.class, started).setup();
    // Runs what the viewer posted during setup before the caller inspects it.
    idle();
    return viewer;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper, with short waits for the loader's thread, until done or 10 s. */
  static void idleUntil(Callable<Boolean> done) throws Exception {
    // A wall-clock deadline 10 000 ms ahead.
    final long end = System.currentTimeMillis() + 10000;
    while (true) {
      idle();
      if (done.call()) {
        return;
      }
      // Checked after done, so a last idle that finishes just in time still passes.
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      // The pause lets the loader's thread make progress before the looper is idled again.
      Thread.sleep(10);
    }
  }
}
