/*
 * Opens the photo viewer from the index and checks that it starts on the tapped photo, showing
 * that photo's colour, title and derived caption. It checks that the captions toggle hides or
 * shows captions on every live page and survives recreation of the activity. It also checks which
 * options and long-press entries the viewer offers. The page helper is reused by the share and
 * wallpaper tests.
 */
package com.mivorio.dev677622.app722177;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

  static View page(Gallery119329_Content viewer, int position) {
    // Pages are found through the adapter's fragmentCache, so only positions whose fragment the
    // pager has created can be looked up.
    return viewer.photoAdapter.fragmentCache.get(position).get().getView();
  }

  static int captionVisibility(Gallery119329_Content viewer, int position) {
    return page(viewer, position).findViewById(R.id.photo_caption).getVisibility();
  }

  /** Waits for the page's photo and checks its colour, title and caption. */
  static void assertPage(Gallery119329_Content viewer, int position, int colour, String title)
      throws Exception {
    final ImageView photo = (ImageView) page(viewer, position).findViewById(R.id.photo);
    // The photo is set asynchronously, so the looper is run until the drawable appears before its
    // pixels are read.
    App.idleUntil(() -> photo.getDrawable() != null);
    final Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
    StartTest.assertColour(colour, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    assertEquals(title, ((TextView) page(viewer, position).findViewById(R.id.photo_title)).getText().toString());
    // The caption is built from the title, so "Green" expects "A placeholder in plain green.".
    assertEquals("A placeholder in plain " + title.toLowerCase() + ".",
        ((TextView) page(viewer, position).findViewById(R.id.photo_caption)).getText().toString());
  }

  @Test
  public void aTappedThumbnailOpensItsPhotoAndPagesShowTheirOwn() throws Exception {
    final Gallery119329_Content viewer = App.openPhoto(App.startIndex(), 1).get();
    assertEquals(1, viewer.photoPager.getCurrentItem());
    assertPage(viewer, 1, 0xFF388E3C, "Green");
    assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());

    viewer.photoPager.setCurrentItem(2);
    // Idling lets the pager finish the page change before page 2 is inspected.
    App.idle();
    assertPage(viewer, 2, 0xFF1976D2, "Blue");
  }

  @Test
  public void captionsToggleOnLivePagesAndSurviveRecreation() throws Exception {
    ActivityController<Gallery119329_Content> controller = App.openPhoto(App.startIndex(), 1);
    Gallery119329_Content viewer = controller.get();
    assertEquals(View.VISIBLE, captionVisibility(viewer, 1));

    shadowOf(viewer).clickMenuItem(R.id.captions);
    // Positions 0 to 2 are the live pages around item 1, so hiding must reach the off-screen
    // neighbours, not only the current page.
    for (int position = 0; position <= 2; position++) {
      assertEquals(View.GONE, captionVisibility(viewer, position));
    }

    // Recreation rebuilds the activity and its pages; the current item and the hidden-caption
    // setting must come back from saved state.
    viewer = controller.recreate().get();
    App.idle();
    assertEquals(1, viewer.photoPager.getCurrentItem());
    assertEquals(View.GONE, captionVisibility(viewer, 1));
    assertPage(viewer, 1, 0xFF388E3C, "Green");

    shadowOf(viewer).clickMenuItem(R.id.captions);
    assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
    assertEquals(View.VISIBLE, captionVisibility(viewer, 2));
  }

  @Test
  public void theMenusOfferCaptionsWallpaperAndShare() throws Exception {
    final Gallery119329_Content viewer = App.openPhoto(App.startIndex(), 0).get();
    assertTrue(viewer.getSupportActionBar().isShowing());
    // Filling a fresh MenuBuilder through onCreateOptionsMenu lets the items be inspected without
    // a toolbar.
    final MenuBuilder options = new MenuBuilder(viewer);
    viewer.onCreateOptionsMenu(options);
    assertNotNull(options.findItem(R.id.captions));
    assertNotNull(options.findItem(R.id.set_as_wallpaper));
    final MenuItemImpl share = (MenuItemImpl) options.findItem(R.id.share);
    // Share must always sit in the bar rather than the overflow, so it needs an icon.
    assertTrue(share.requiresActionButton());
    assertNotNull(share.getIcon());

    final ContextMenuBuilder longPress = new ContextMenuBuilder(viewer);
    page(viewer, 0).findViewById(R.id.photo).createContextMenu(longPress);
    assertEquals(2, longPress.size());
    assertEquals("Set as wallpaper", longPress.getItem(0).getTitle().toString());
    assertEquals("Share", longPress.getItem(1).getTitle().toString());
  }
}
