package com.mivorio.dev677622.app722177;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts an even gap of 2dp between the tiles of a grid: half of it on each side of a tile.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
  private final int halfSpacing;

  GridSpacingDecoration(Context context) {
    // 1dp is converted to pixels and truncated. On a screen of density 1.5 that is 1.5 truncated
    // to 1 pixel, so two neighbouring tiles sit 2 pixels apart, not 3.
    halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
        context.getResources().getDisplayMetrics());
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Every edge gets the half, so the outer tiles also keep that much space next to the list's
    // border.
    outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
  }
}
