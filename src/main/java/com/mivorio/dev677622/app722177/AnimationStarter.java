/*
 * Runnable that starts a stored animation on a view, holding the view weakly so a queued task does
 * not keep it reachable.
 */
package com.mivorio.dev677622.app722177;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
  private final WeakReference<View> viewRef;
  private final Animation animation;

  public AnimationStarter(View view, Animation animation) {
    this.viewRef = new WeakReference<View>(view);
    this.animation = animation;
  }

  @Override
  public void run() {
    final View view = this.viewRef.get();
    final Animation animation = this.animation;
    // Skips when the view was collected, the animation is null or the view is GONE.
    if (view == null || animation == null || view.getVisibility() == View.GONE) {
      return;
    }
    view.startAnimation(animation);
  }
}
