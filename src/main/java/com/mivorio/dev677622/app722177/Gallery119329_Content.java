/*
 * Shows a swipeable full-screen gallery of bundled asset images, with one PhotoViewerFragment per
 * page built from three parallel string arrays of file names, titles and captions. The pager
 * adapter keeps weak references to the fragments it creates, so the captions toggle can reach
 * pages that already exist, and captionsVisible is saved and restored across recreation. Setting a
 * wallpaper passes a storage-permission check, copies the asset into a public Pictures subfolder,
 * resolves a MediaStore URI for it and opens a system chooser. When no chooser handler exists, it
 * streams the asset into WallpaperManager instead. Sharing passes the asset path inside a
 * content-provider URI, so nothing is copied.
 */
package com.mivorio.dev677622.app722177;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery119329_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	PhotoViewPager photoPager;
	PhotoPagerAdapter photoAdapter;
	private int permissionRequestCode;


	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}


	@Override
	protected final String getScreenName() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery119329_activity_title);
	}


	private static AdManager adManager = new AdManager();

	@Override
	protected final boolean showsAdBanner() {
		return true;
	}

	@Override
	protected final boolean shouldShowAd() {
		// The shared static AdManager decides per activity, with the fixed key "none".
		return adManager.shouldShow(this, "none");
	}


    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_main);
    }

    
    @Override
    public final int getThemeResId() {
    	// Swaps each unpinned detail theme for its pinned counterpart so the photo screen always
    	// uses the pinned variant; any other theme id is returned unchanged.
    	int id = super.getThemeResId();
    	if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    		id = R.style.DetailOverrides_PinnedWithBackgroundImage;
    	} else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
    		id = R.style.DetailOverrides_PinnedNoImage;
    	}
    	return id;
    }


	int lastPosition = -1;

	private boolean restoreIndexEnabled = true;
	/**
	 * Read once per instance when the activity is constructed; it gates the menu item, the context
	 * item and setWallpaperForPosition.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsDefault = true;


	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Set only just before a direct WallpaperManager.setStream call, so the receiver's success
	 * toast appears only for wallpapers this screen set directly, not for changes made through the
	 * chooser or by other apps.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Only an initial value; onCreate overwrites it from saved state or captionsDefault.
	 */
	private boolean captionsVisible = captionsDefault;

	private Uri exportImageToPictures(int position, boolean wallpaper) {
		File photoFile = null;
		String photoUrl = getPhotoAssetPath(position);
		if (photoUrl != "") {
			Uri photoUri = Uri.parse(photoUrl);
			if (photoUri != null) {
				String filename = photoUri.getLastPathSegment();
				// The extension keeps its dot, e.g. ".png" from "bar.png", because uniqueFileUri
				// joins base and extension directly.
				String extension = filename.substring(filename.lastIndexOf("."));
				if (wallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (filename != null && !"".equals(filename)) {
					} else {
						filename = "image";
						extension = ".jpg";
					}
				}

				File destFolder;
				// API 8 and later use the public Pictures directory; older devices build the same
				// Pictures path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Assassin's Creed Wallpaper");
				} else {
					destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Assassin's Creed Wallpaper");
				}
				// Creates the whole folder chain on the first export.
				if (!destFolder.exists()) {
					destFolder.mkdirs();
				}

				String exportUri = destFolder.getAbsolutePath();
				if (exportUri != null) {
					exportUri = uniqueFileUri(exportUri, filename, extension);
				}
				if (exportUri != null) {
					photoUri = Uri.parse(exportUri);
					if (photoUri != null) {
						photoFile = new File(photoUri.getPath());
					}
				} else {
					photoUri = null;
				}

				// The scan broadcast is asynchronous, so setWallpaperForPosition inserts the
				// MediaStore row itself when its query finds none.
				if (photoFile != null) {
					try {
						AssetFileDescriptor asset = getResources().getAssets().openFd(photoUrl);
						copyAssetToFile(asset, photoFile);
						Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
						sendBroadcast(i);
					} catch (IOException e) {
						e.printStackTrace();
						// The partial copy is removed so that it is not offered as a wallpaper.
						photoFile.delete();
					}
				}
				// Returned even when the copy failed and the file was deleted; the caller checks
				// photoFile.exists() before using it.
				return photoUri;
			}
		}
		return null;
	}


	private static String uniqueFileUri(String path, String filenameBase, String ext) {
		String filename = filenameBase + ext;
		File file = new File(path, filename);
		int variant = 0;
		while (file.exists()) {
			variant++;
			filename = filenameBase + variant + ext;
			file = new File(path, filename);
		}
		return "file://" + path + File.separator + filename;
	}

	/**
	 * instantiateItem returns the fragment already added for pos or creates one, so this can reach
	 * any page. Positions outside 0..count-1 are ignored, which makes pos+1 on the last page
	 * harmless.
	 */
	private void applyFragmentState(int pos, boolean captionsState, boolean updateDecoration) {
		if (pos >= 0 && pos < photoAdapter.getCount()) {
			PhotoViewerFragment frag = (PhotoViewerFragment)photoAdapter.instantiateItem(photoPager, pos);
			if (frag != null) {
				frag.setCaptionVisible(captionsState, updateDecoration);
			}
		}
	}


	/**
	 * Copies in 8 KB chunks and closes both streams in finally. Each IOException is logged and
	 * rethrown, so exportImageToPictures can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor file, File destination) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			int length = 0;
			is = new BufferedInputStream(file.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destination));
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}


	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		applyFragmentState(position, captionsVisible, false);
		applyFragmentState(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Resets activeView on every page change, before the new page receives the caption state.
		photoPager.activeView = null;
		applyFragmentState(position, captionsVisible, false);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActivity();

		if (savedInstanceState != null) {
			// The caption toggle survives recreation under "CaptionState", and defaults to shown
			// when the key is missing.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsDefault;
		}

		// Must run before the adapter is attached, because getItem passes imageLoader to every
		// fragment it creates.
		imageLoader = ImageLoader.create(this);

		IntentFilter wallpaperUpdateFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperUpdateFilter);

		photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());


		photoPager = findViewById(R.id.pager);
		// 16 dp converted to pixels for the gap between pages; at a density of 2.0 this gives 32
		// px.
		int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		photoPager.setPageMargin(margin);
		photoPager.setAdapter(photoAdapter);
		photoPager.setOnPageChangeListener(this);
		// Opens on the "index_position" extra without animation; a missing extra or -1 keeps the
		// first page.
		if (restoreIndexEnabled) {
			Bundle arguments = getIntent().getExtras();
			int index = -1;
			if (arguments != null) {
				index = arguments.getInt("index_position", -1);
			}
			if (index != -1) {
				photoPager.setCurrentItem(index, false);
			}
		}

		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}


	/**
	 * The system broadcasts every wallpaper change. A toast appears only while wallpaperPending is
	 * set, and the flag is cleared so each direct set shows one toast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. The weak references let destroyed fragments be collected, and
         * onOptionsItemSelected walks this map to push caption changes to pages other than the
         * current one.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference but keeps the map entry, so later lookups get a reference whose
            // get() returns null.
            WeakReference<Fragment> fragRef = fragmentCache.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                // A fragment created again for the same position replaces the older reference.
                WeakReference<Fragment> prevFragRef = fragmentCache.get(position);
                if (prevFragRef != null) {
                    prevFragRef.clear();
                }
                fragmentCache.put(position, new WeakReference<>(fragment));
            }
            return object;
        }

        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
            	String[] photoList = resources.getStringArray(R.array.Gallery119329_photo_files);
            	String[] titleList = resources.getStringArray(R.array.Gallery119329_photo_titles);
            	String[] captionList = resources.getStringArray(R.array.Gallery119329_photo_captions);
            	if (photoList != null && titleList != null && captionList != null) {
            		String photoUrl = "Gallery119329/gallery_722177_677622_119329/" + photoList[position];

            		fragment = PhotoViewerFragment.newInstance(photoUrl, titleList[position], captionList[position], captionsVisible, imageLoader);
            	}
            }
            return fragment;
        }


        @Override
        public final int getCount() {
            // The page count equals the number of photo files, and the array is reread from
            // resources on every call.
            return getResources().getStringArray(R.array.Gallery119329_photo_files).length;
        }
    }


	/**
	 * Returns the asset path under the fixed gallery folder, e.g. entry "a.jpg" at position 0
	 * gives "Gallery119329/gallery_722177_677622_119329/a.jpg". An out-of-range position or a
	 * blank entry returns "".
	 */
	private String getPhotoAssetPath(int position) {
		String[] photoList = getResources().getStringArray(R.array.Gallery119329_photo_files);
		String photoUrl = "";
		if (position >= 0 && position < photoList.length && !"".equals(photoList[position])) {
			photoUrl = "Gallery119329/gallery_722177_677622_119329/" + photoList[position];
		}
		return photoUrl;
	}

	/**
	 * Returns null when sharing is off or the position has no asset; otherwise returns a chooser
	 * around an ACTION_SEND. The stream URI appends the asset path to the app's FileAssetProvider
	 * authority, so the receiving app reads the bytes through that provider.
	 */
	private Intent createShareIntent(int position) {
		Intent shareIntent = null;
		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String photoUrl = getPhotoAssetPath(position);
			if (photoUrl != "") {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev677622.app722177.provider.FileAssetProvider/" + photoUrl));
			} else {
				shareIntent = null;
			}
			if (shareIntent != null) {
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return shareIntent;
	}

	/**
	 * Uses one of two strategies. On Gingerbread or later, or when WallpaperCompat supports a
	 * chooser, it exports the file, resolves a MediaStore URI and offers ACTION_ATTACH_DATA
	 * through a chooser. Otherwise it streams the asset straight into WallpaperManager.
	 */
	private void setWallpaperForPosition(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserSupported()) {
				if (wallpaperEnabled) {
					String photoUrl = getPhotoAssetPath(position);
					if (photoUrl != "") {
						Uri wallpaperUri = exportImageToPictures(position, wallpaperEnabled);
						File photoFile = new File(wallpaperUri.getPath());

						String photoPath = photoFile.getAbsolutePath();
						// Looks up an existing MediaStore row by absolute file path; a match
						// becomes EXTERNAL_CONTENT_URI/<id>.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {BaseColumns._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {photoPath}, null);
						if (cursor != null && cursor.moveToFirst()) {
							int imageId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
							wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						} else {
							// If the scanner has not indexed the file yet, a row is inserted with
							// its path. If the export left no file, wallpaperUri becomes null and
							// nothing is launched.
							if (photoFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, photoPath);
								wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							} else {
								wallpaperUri = null;
							}
						}
						// Closed after both branches, because the cursor may be open even when
						// moveToFirst found no row.
						if (cursor != null) {
							cursor.close();
						}
						if (wallpaperUri != null) {
							// ATTACH_DATA lets the user pick any app that can use the image, such
							// as a wallpaper setter; the "mimeType" extra repeats the type for
							// handlers that read it from extras.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	    	        		intent.setDataAndType(wallpaperUri, "image/*");
	    	        		intent.putExtra("mimeType", "image/*");
	    	        		Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	    	        		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	        		getString(R.string.Gallery119329_activity_title);
	    	        		try {	
	    	        			startActivity(chooserIntent);
	    					} catch (ActivityNotFoundException ex) {
	    						if (WallpaperCompat.hasAlternative()) {
	    							WallpaperCompat.showAlternative(this);
	    						} else {
	    							try {
	    								if (photoUrl != "") {
	    									try {
	    										InputStream wallpaper;
	    										// Set before setStream, so the WALLPAPER_CHANGED
	    										// broadcast that setStream triggers finds the flag;
	    										// it is reset on IOException so a later unrelated
	    										// change shows no toast.
	    										wallpaperPending = true;
	    										wallpaper = getResources().getAssets().open(photoUrl);
	    										WallpaperManager wm = WallpaperManager.getInstance(this);
	    										try {
	    											wm.setStream(wallpaper);
	    										} finally {
	    											// The asset stream is closed even when setStream
	    											// throws.
	    											wallpaper.close();
	    										}
	    										getString(R.string.Gallery119329_activity_title);
	    									} catch (IOException ex2) {
	    										wallpaperPending = false;
	    										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    									}
	    								}
	    							} catch (NullPointerException ex2) {
	    							}

	    						}
	    					}
						}
					}
				}
			} else {
				// The direct path reads from assets, so it needs no exported file and no
				// MediaStore row.
				if (wallpaperEnabled) {
					String photoUrl = getPhotoAssetPath(position);
					if (photoUrl != "") {
						try {
							InputStream wallpaper;
							wallpaperPending = true;
							wallpaper = getResources().getAssets().open(photoUrl);
							WallpaperManager wm = WallpaperManager.getInstance(this);
							try {
								wm.setStream(wallpaper);
							} finally {
								wallpaper.close();
							}
							getString(R.string.Gallery119329_activity_title);
						} catch (IOException ex) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}

	/**
	 * Gate for setting a wallpaper, using request code 2. If permission is already granted, the
	 * current page is set at once. Otherwise the user sees a rationale dialog or the permission
	 * prompt, and onRequestPermissionsResult finishes the job on a grant. Both dialog buttons
	 * share one listener, but only the positive button requests the permission.
	 */
	private void requestWritePermissionAndSet() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int whichButton) {
						switch (whichButton){
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery119329_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;
							default:
								break;
						}
					}
				};
				new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okClick).setNegativeButton(android.R.string.cancel, okClick).create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			int position = photoPager.getCurrentItem();
			setWallpaperForPosition(position);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.captions:
			// Updates the current page with decoration and every other cached fragment without it.
			// Pages not created yet pick up the new state through getItem.
			captionsVisible = !captionsVisible;
			int currentPosition = photoPager.getCurrentItem();
			applyFragmentState(currentPosition, captionsVisible, true);
			for (int i = 0; i < photoAdapter.getCount(); i++) {
				WeakReference<Fragment> fragRef = photoAdapter.fragmentCache.get(i);
				PhotoViewerFragment fragment = (PhotoViewerFragment)(fragRef != null ? fragRef.get() : null);
				if (!(i == currentPosition) && fragment != null) {
					fragment.setCaptionVisible(captionsVisible, false);
				}
			}
			result = true;
			break;
		case R.id.set_as_wallpaper:
			requestWritePermissionAndSet();
			result = true;
			break;
		case R.id.share:
			int position = photoPager.getCurrentItem();
			// Uses the page currently shown in the pager.
			startActivity(createShareIntent(position));
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override 
	public void onCreateContextMenu(ContextMenu menu, View targetView, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, targetView, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(0x1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(0x3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Matches the code used in requestWritePermissionAndSet. Only the first result is
			// checked because a single permission is requested, and a denial does nothing.
			case 2: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					int position = photoPager.getCurrentItem();
					setWallpaperForPosition(position);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override 
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// Acts on the page currently shown, not on the view that was long-pressed.
		int position = photoPager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
			case 0x1:
				if (wallpaperEnabled) {
					requestWritePermissionAndSet();
				}
				handled = true;
				break;
			// Group 2 is consumed without any action.
			case 0x2:
				handled = true;
				break;
			case 0x3:
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(position);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				handled = true;
				break;
			default:
				handled = super.onContextItemSelected(item);
				break;
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}



	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the toggle again before the base class restores its own state.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// Written under the same "CaptionState" key that onCreate and onRestoreInstanceState
			// read.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Created in onCreate and shared by every page fragment.
	 */
	private ImageLoader imageLoader = null;	
}
