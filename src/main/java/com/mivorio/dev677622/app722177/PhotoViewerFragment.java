/*
 * newInstance packs the photo's fields into the arguments but keeps the loader in a plain field.
 * onCreateView builds the page from the arguments and starts the photo load, showing a cached
 * bitmap at once. setCaptionVisible updates the argument first, then the view if one exists.
 */
package com.mivorio.dev677622.app722177;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: a photo with its title and caption. The caption state is kept in the
 * arguments, so a page that Android recreates keeps it.
 */
public class PhotoViewerFragment extends Fragment {
  private static final String ARG_PHOTO_PATH = "photo_path";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

  /**
   * Not in the arguments, so a fragment recreated by Android has none until onCreateView makes
   * one.
   */
  private ImageLoader loader;
  /**
   * Set only while the view exists: null before onCreateView and after onDestroyView.
   */
  private TextView captionView;

  public static PhotoViewerFragment newInstance(String photoPath, String title, String caption,
      boolean captionsVisible, ImageLoader loader) {
    final PhotoViewerFragment fragment = new PhotoViewerFragment();
    final Bundle args = new Bundle();
    args.putString(ARG_PHOTO_PATH, photoPath);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_CAPTION, caption);
    args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
    fragment.setArguments(args);
    // Set after setArguments as a plain field, so only a fragment built here has it.
    fragment.loader = loader;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final Bundle args = getArguments();
    final View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
    ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
    captionView = view.findViewById(R.id.photo_caption);
    captionView.setText(args.getString(ARG_CAPTION));
    captionView.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

    final ImageView photoView = view.findViewById(R.id.photo);
    // A long press on the photo opens the screen's menu of photo actions.
    getActivity().registerForContextMenu(photoView);
    if (loader == null) {
      // Recreated by Android, without the activity's loader.
      loader = ImageLoader.create(getActivity());
    }
    final String path = args.getString(ARG_PHOTO_PATH);
    // The tag has to be in place before load, because ImageLoadTask applies a bitmap only when its
    // path equals the tag.
    photoView.setTag(path);
    // A non-null result is shown at once; otherwise the photo arrives later through the
    // ImageLoadTask.
    final BitmapDrawable cached = loader.load(path, new ImageLoadTask(photoView, path));
    if (cached != null) {
      photoView.setImageDrawable(cached);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropped, so that a later setCaptionVisible only updates the argument.
    captionView = null;
  }

  /** Shows or hides the caption, fading it when updateDecoration is set. */
  public void setCaptionVisible(boolean visible, boolean updateDecoration) {
    // Stored before the view check, so a page whose view is gone, or is recreated later, starts in
    // the new state.
    getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
    if (captionView == null) {
      return;
    }
    if (visible) {
      // Made visible before the fade starts, so that a fade-in can be seen.
      captionView.setVisibility(View.VISIBLE);
    }
    if (updateDecoration) {
      // Alpha runs from 0 to 1 when showing and from 1 to 0 when hiding.
      final AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
      fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
      // Started before a hidden caption goes, so that it fades out.
      new AnimationStarter(captionView, fade).run();
    }
    if (!visible) {
      // Without updateDecoration, this hides the caption at once.
      captionView.setVisibility(View.GONE);
    }
  }
}
