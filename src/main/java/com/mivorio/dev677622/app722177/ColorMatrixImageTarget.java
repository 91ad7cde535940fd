/*
 * Glide image-view target that tints what it shows with an optional ColorMatrix filter and keeps
 * the last loaded resource so it can be started, stopped or re-tinted later. Loaded resources go
 * from onResourceReady to showResource, which squares near-square static images, applies the
 * filter, hands off to the superclass, then stores and starts the resource. The public
 * setDrawable(Drawable) applies the same filter to any plain Drawable shown through it.
 */
package com.mivorio.dev677622.app722177;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorMatrixImageTarget extends GlideDrawableImageViewTarget {
  private GlideDrawable gifDrawable;
  /**
   * Passed to setLoopCount on every stored resource; -1 equals GlideDrawable.LOOP_FOREVER and is
   * never changed here.
   */
  private int loopCount = -1;
  private ColorMatrix colorMatrix;

  public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
    super(view);
    this.colorMatrix = colorMatrix;
  }

  /**
   * Stores the new matrix and, once a resource has been loaded, re-filters it and puts it back on
   * the view; a null matrix is stored but leaves the current filter in place.
   */
  public final void setColorMatrix(ColorMatrix colorMatrix) {
    this.colorMatrix = colorMatrix;
    if(this.gifDrawable != null && this.colorMatrix != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
      // mutate() before setColorFilter keeps the filter from reaching other drawables that share
      // the same constant state.
      this.gifDrawable.mutate();
      this.gifDrawable.setColorFilter(filter);
      this.gifDrawable.setLoopCount(loopCount);
      setDrawable(this.gifDrawable);
    }
  }

  /**
   * Picked over the public setDrawable(Drawable) whenever the argument is typed GlideDrawable, so
   * it sets the image without adding a filter; showResource has already filtered it.
   */
  private void setDrawable(GlideDrawable drawable) {
    this.view.setImageDrawable(drawable);
  }

  @Override
  protected final void setResource(GlideDrawable resource) {
    setDrawable(resource);
  }

  @Override
  public void onLoadStarted(Drawable drawable) {
    super.onLoadStarted(drawable);
  }

  public void showResource(GlideDrawable resource,
      GlideAnimation<? super GlideDrawable> animation) {
    if (!resource.isAnimated()) {
      // Aspect ratios are width over height; a view not yet laid out has height 0, giving infinity
      // or NaN, which fails the tolerance test below.
      final float viewAspect = (float) this.view.getWidth() / this.view.getHeight();
      final float drawableAspect = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
      // Both ratios within 0.05 of 1 count as square: a 200x205 view (0.976) with a 100x100 image
      // gets a SquaringDrawable sized to the view width.
      if (Math.abs(viewAspect - 1f) <= 0.05f &&
          Math.abs(drawableAspect - 1f) <= 0.05f) {
        resource = new SquaringDrawable(resource, view.getWidth());
      }
    }

    if (resource != null && colorMatrix != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
      resource.mutate();
      resource.setColorFilter(filter);
    }

    super.onResourceReady(resource, animation);
    // Stored after the superclass call so onStart(), onStop() and setColorMatrix act on the latest
    // resource.
    this.gifDrawable = resource;
    this.gifDrawable.setLoopCount(this.loopCount);
    resource.start();
  }

  @Override
  public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
    // Every loaded resource goes through showResource.
    showResource(resource, animation);
  }

  @Override
  public final void onStart() {
    // Before any resource has loaded there is nothing to start or stop, so these hooks do nothing.
    if (this.gifDrawable != null) {
      this.gifDrawable.start();
    }
  }

  @Override
  public final void onStop() {
    if (this.gifDrawable != null) {
      this.gifDrawable.stop();
    }
  }

  @Override
  public final void onLoadCleared(Drawable drawable) {
    super.onLoadCleared(drawable);
  }

  @Override
  public void onLoadFailed(Exception e, Drawable drawable) {
    super.onLoadFailed(e, drawable);
  }

  @Override
  public final void setDrawable(Drawable drawable) {
    // The filter is applied only when a matrix is set; otherwise the drawable is shown unchanged.
    if (colorMatrix != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
      drawable.mutate();
      drawable.setColorFilter(filter);
    }

    view.setImageDrawable(drawable);
  }
}
