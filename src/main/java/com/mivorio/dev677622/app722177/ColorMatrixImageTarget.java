package com.mivorio.dev677622.app722177;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Applies an optional ColorMatrix filter to every drawable shown. Keeps the last resource so the
 * filter and loop count can be reapplied.
 */
public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c {
  private com.bumptech.glide.load.resource.a.b gifDrawable;
  private int loopCount = -1;
  private ColorMatrix colorMatrix;

  public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
    super(view);
    this.colorMatrix = colorMatrix;
  }

  public final void setColorMatrix(ColorMatrix colorMatrix) {
    this.colorMatrix = colorMatrix;
    if(this.gifDrawable != null && this.colorMatrix != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
      // mutate() first so the filter does not reach other drawables sharing the same state.
      this.gifDrawable.mutate();
      this.gifDrawable.setColorFilter(filter);
      this.gifDrawable.a(loopCount);
      setDrawable(this.gifDrawable);
    }
  }

  private void setDrawable(com.bumptech.glide.load.resource.a.b drawable) {
    ((ImageView)this.h).setImageDrawable(drawable);
  }

  @Override
  protected final void a(Object resource) {
    setDrawable((com.bumptech.glide.load.resource.a.b) resource);
  }

  @Override
  public void a(Drawable drawable) {
    super.a(drawable);
  }

  public void showResource(com.bumptech.glide.load.resource.a.b resource,
      com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
    if (!resource.a()) {
      final float viewAspect = (float) ((ImageView)this.h).getWidth() / ((ImageView)this.h).getHeight();
      final float drawableAspect = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
      // Both view and image within 5% of square, e.g. 100x104 and 50x52, cause the resource to be
      // wrapped with the view width.
      if (Math.abs(viewAspect - 1f) <= 0.05f &&
          Math.abs(drawableAspect - 1f) <= 0.05f) {
        resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) h).getWidth());
      }
    }

    if (resource != null && colorMatrix != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
      resource.mutate();
      resource.setColorFilter(filter);
    }

    super.a(resource, animation);
    // Stored after the superclass call so a(), b() and setColorMatrix act on the latest resource.
    this.gifDrawable = resource;
    this.gifDrawable.a(this.loopCount);
    resource.start();
  }

  @Override
  public void a(Object resource, com.bumptech.glide.f.a.c animation) {
    showResource((com.bumptech.glide.load.resource.a.b) resource, animation);
  }

  @Override
  public final void a() {
    if (this.gifDrawable != null) {
      this.gifDrawable.start();
    }
  }

  @Override
  public final void b() {
    if (this.gifDrawable != null) {
      this.gifDrawable.stop();
    }
  }

  @Override
  public final void b(Drawable drawable) {
    super.b(drawable);
  }

  @Override
  public void a(Exception e, Drawable drawable) {
    super.a(e, drawable);
  }

  @Override
  public final void c(Drawable drawable) {
    // Placeholders get the same filter as loaded resources.
    if (colorMatrix != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
      drawable.mutate();
      drawable.setColorFilter(filter);
    }

    ((ImageView)h).setImageDrawable(drawable);
  }
}
