package com.mivorio.dev677622.app722177;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Puts a loaded bitmap into its view only while the view's tag still names the path it was
 * loaded for, so a view rebound to another photo keeps the newer one.
 */
final class ImageLoadTask implements ImageLoader.LoadCallback {
  /**
   * Weak, so a pending load does not keep the view of a closed screen from being collected.
   */
  private final WeakReference<ImageView> viewRef;
  private final String path;

  ImageLoadTask(ImageView view, String path) {
    this.viewRef = new WeakReference<ImageView>(view);
    this.path = path;
  }

  @Override
  public void onLoaded(BitmapDrawable bitmap) {
    final ImageView view = viewRef.get();
    // The tag is compared with equals. A tag cleared to null, or set to another path, makes the
    // bitmap be skipped, and so does a view that has been collected.
    if (view != null && path.equals(view.getTag())) {
      view.setImageDrawable(bitmap);
    }
  }
}
