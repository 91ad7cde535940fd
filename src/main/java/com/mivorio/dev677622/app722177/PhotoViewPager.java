/*
 * Adds only the shared field. Both constructors pass straight to ViewPager, and the two-argument
 * one serves inflation from XML.
 */
package com.mivorio.dev677622.app722177;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager; activeView is the view of the page in use, cleared when another page is
 * selected.
 */
public class PhotoViewPager extends ViewPager {
  /**
   * Package-private with no accessor, and it starts null, before any page is in use.
   */
  View activeView;

  public PhotoViewPager(Context context) {
    super(context);
  }

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
