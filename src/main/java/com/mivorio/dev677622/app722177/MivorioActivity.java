package com.mivorio.dev677622.app722177;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;

/**
 * Base of the app's screens: applies the theme, inflates the layout, sets the title and reports
 * the screen to analytics, starting the analytics session when none is active.
 */
public abstract class MivorioActivity extends AppCompatActivity {

  protected abstract boolean showsAdBanner();

  protected abstract boolean shouldShowAd();

  /** The class names of the screens of the app's configuration, the home screen first. */
  public abstract String[] getActivityClasses();

  protected abstract String getScreenName();

  protected abstract String getActivityTitle();

  /** Sets the content view; runs in onCreate, before the subclasses look up their views. */
  protected abstract void inflateLayout();

  /** Public, as the ContextThemeWrapper method that it overrides. */
  @Override
  public int getThemeResId() {
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  /**
   * Applies the configuration's settings to this screen: any screen but the first of
   * getActivityClasses() shows the up button that leads back to it.
   */
  protected void loadSettings() {
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      final int index = Arrays.asList(getActivityClasses()).indexOf(getClass().getName());
      actionBar.setDisplayHomeAsUpEnabled(index > 0);
    }
  }

  /** Sets up a screen that is opened from another one. */
  protected void setupActivity() {
    loadSettings();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(getThemeResId());
    super.onCreate(savedInstanceState);
    if (!AnalyticsHelper.isAnalyticsEnabled()) {
      com.flurry.android.a.a(getApplicationContext(), new AppLaunchListener());
    }
    inflateLayout();
    setTitle(getActivityTitle());
    AnalyticsHelper.trackPageView(getScreenName());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The app's use ends when the screen at the root of its task is closed.
    if (isFinishing() && isTaskRoot()) {
      AnalyticsHelper.endSession();
    }
  }
}
