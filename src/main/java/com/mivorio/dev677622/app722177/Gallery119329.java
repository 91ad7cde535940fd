/*
 * Lists bundled asset photos in a RecyclerView grid or list and offers two actions per photo in a
 * context menu: set it as wallpaper, or share it. onCreate sizes the thumbnails from the display,
 * picks a layout manager and attaches PhotoAdapter. The adapter's view holders open a full-screen
 * activity on tap and build the context menu, whose group ids onContextItemSelected dispatches.
 * Setting a wallpaper may first need the storage permission, so selectedItemId and requestCode
 * carry the chosen item across that asynchronous request to onRequestPermissionsResult.
 * wallpaperPending is shared with a broadcast receiver that is registered in onCreate and
 * unregistered in onDestroy; it shows a success toast after a wallpaper change this activity
 * started.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery119329
        extends MivorioActivity
{
    /**
     * -1 means not yet loaded; onCreate fills it from AppConfig only while it still holds -1.
     */
    int configId = -1;
    private int lastIndex = -1;
    /**
     * Starts as the negation of FeatureFlags.isRestricted() and gates the wallpaper menu entry,
     * the context-menu listener and setWallpaper itself.
     */
    private boolean canSetWallpaper = !FeatureFlags.isRestricted();
    private boolean canShare = true;
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
     * by WallpaperReceiver, so the success toast follows only a change started through setStream.
     */
    private boolean wallpaperPending = false;
    /**
     * Must stay registered from onCreate to onDestroy; the two calls are paired there.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * Static, so every instance of this activity shares one AdManager.
     */
    private static AdManager adManager = new AdManager();

    /**
     * Computed in onCreate and read by each PhotoViewHolder constructor, so holders created before
     * onCreate sizes it would get 0.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Any value other than 0 or 1 falls back to a linear list in onCreate.
     */
    private int layoutType = 1; // 0=list,1=grid
    /**
     * Adapter position of the photo being set as wallpaper, kept until the permission result
     * arrives.
     */
    private int selectedItemId;
    /**
     * Set to 2 before the rationale dialog requests permission; onRequestPermissionsResult only
     * acts on code 2.
     */
    int requestCode;

    @Override
    protected final boolean showsAdBanner() {
        return false;
    }

    @Override
    protected final boolean shouldShowAd() {
        return adManager.isAdEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery119329_activity_title);
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id is the adapter position stored by onCreateContextMenu; -1 (no position) goes
        // straight to the superclass.
        final int abs_position = item.getItemId();
        if (abs_position != -1) {
            // Group ids come from onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is
            // consumed without any action.
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // Stored in the field because the rationale dialog's listener reads it
                        // later, after this method has returned.
                        requestCode = 2;
                        selectedItemId = abs_position;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not granted
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                final String msgRequestExplain =
                                        getString(R.string.file_save_permission_request);
                                // Only the OK button requests the permission; Cancel closes the
                                // dialog, so setWallpaper is never reached.
                                DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Request the permission
                                                ActivityCompat.requestPermissions(Gallery119329.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        requestCode);
                                                break;
                                        }
                                    }
                                };
                                // We want to explain why we need to access the SD card.
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(msgRequestExplain)
                                        .setPositiveButton(android.R.string.ok, rationaleListener)
                                        .setNegativeButton(android.R.string.cancel, rationaleListener);
                                builder.create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // We already have permission to use the SD card, go ahead
                            // and save the photo
                            setWallpaper(selectedItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        // Share the image with other applications
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(abs_position);
                        // An empty path means the photo_files entry is blank, and nothing is
                        // shared.
                        if (photoPath != "") {
                            // Points the share at the asset path under the app's provider
                            // authority, so the receiving app reads the image through that
                            // provider.
                            Uri photoUri = Uri.parse("content://com.mivorio.dev677622.app722177.provider.FileAssetProvider/" + photoPath);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Groups 1 to 3 report the item as handled even when canSetWallpaper or canShare
            // blocked the action.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register for wallpaper change event
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered first so that no wallpaper change is missed; it is unregistered in onDestroy.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Remember the ID of the active configuration
        if (configId == -1) {
            configId = AppConfig.getConfigId(this);
        }

        // Runs before layoutType is read to choose the layout manager below.
        loadSettings();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Determine the thumbnail sizes
            Display display = ((WindowManager)getSystemService(MivorioActivity.WINDOW_SERVICE)).getDefaultDisplay();
            // Example on a 1000x1920 display: min(333, 640) = 333, 1000/333 = 3 columns, 3 < 3.003
            // so there are 4 columns, and the thumbnail becomes 1000/4 = 250. On 1080x1920 the sum
            // is exact: 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width does not divide evenly. Shrinking the cell
            // afterwards then fills the width instead of leaving a gap.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // Initialize adapter
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                // The spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        // Show ad
        AdLoader.showBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // This parameter hides the requestCode field; only code 2, the storage request, is handled
        // here.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted
                    // Proceed with setting the wallpaper
                    setWallpaper(selectedItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setWallpaper(int id) {
        if (canSetWallpaper) {
            // Below GINGERBREAD, and only when WallpaperCompat reports no legacy support, the
            // asset is streamed straight to WallpaperManager. Every other case takes the
            // copy-and-chooser path below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isLegacyWallpaperSupported()) {
                String photoPath = getPhotoPath(id);
                if (photoPath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast it triggers
                        // produces the success toast.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            // setStream reads the asset stream, and the finally block closes that
                            // stream even when setStream throws.
                            wm.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        String msgSuccess = getString(R.string.Gallery119329_activity_title);
                    } catch (IOException e) {
                        // Wallpaper is not successfully set
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper) {
                    String photoPath = getPhotoPath(id);
                    if (photoPath != "") {
                        // Copy the asset to public storage and look it up
                        // in the media store.
                        Uri wallpaperUri = copyPhotoToStorage(id, canSetWallpaper);
                        File file = new File(wallpaperUri.getPath());
                        // Cleared so that only a MediaStore lookup or insert result can reach the
                        // chooser.
                        wallpaperUri = null;
                        String filePath = file.getAbsolutePath();
                        String[] projection = new String[]{MediaStore.Images.Media._ID};
                        // Looks for an existing MediaStore row whose DATA equals the copied file's
                        // path, with the path bound as a selection argument.
                        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        // Example: a matching row with _ID 42 gives EXTERNAL_CONTENT_URI with
                        // "/42" appended.
                        if (cur != null && cur.moveToFirst()) {
                            int col = cur.getColumnIndex(MediaStore.Images.Media._ID);
                            int imageId = cur.getInt(col);
                            wallpaperUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if (file.exists()) {
                            ContentValues cv = new ContentValues();
                            cv.put(MediaStore.Images.Media.DATA, filePath);
                            wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                        }
                        // The cursor is closed on both branches, whether or not a row matched.
                        if (cur != null) {
                            cur.close();
                        }
                        if (wallpaperUri != null) {
                            // ACTION_ATTACH_DATA with an image type offers the photo to apps that
                            // can use it as wallpaper or for similar purposes; the "mimeType"
                            // extra repeats the type for receivers that read it from the extras.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(wallpaperUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent showChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            showChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String msgSuccess = getString(R.string.Gallery119329_activity_title);
                            try {
                                // ActivityNotFoundException means no app handles the chooser
                                // intent, which leads to the fallbacks below.
                                startActivity(showChooser);
                            } catch (ActivityNotFoundException e) {
                                // No activities capable of setting wallpaper
                                if (WallpaperCompat.hasSystemPicker()) {
                                    // The system picker is preferred when WallpaperCompat reports
                                    // one. Otherwise the asset is streamed straight to
                                    // WallpaperManager, as in the first branch.
                                    WallpaperCompat.openSystemPicker(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(photoPath);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                                String msgSuccess2 = getString(R.string.Gallery119329_activity_title);
                                            } catch (IOException e2) {
                                                // Wallpaper is not successfully set
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e3) {
                                        // Ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes its item count from the photo_index_files array, while getPhotoPath indexes
     * photo_files by the same position. Both arrays must therefore list the photos in the same
     * order and have the same length.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter{
        private Context context;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        /**
         * Field initializers run as the adapter is constructed, reading the outer activity's
         * resources.
         */
        int photoArrayRes = R.array.Gallery119329_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoArrayRes);

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Example: entry "a.jpg" is loaded from
                // "Gallery119329/gallery_722177_677622_119329/a.jpg" in the assets.
                String imagePath = "Gallery119329/gallery_722177_677622_119329/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, imagePath);
                // The tag records which path this view currently expects. When imageLoader returns
                // a cached drawable it is shown at once and the tag is cleared; a null return
                // leaves the tag in place for the task.
                photoViewHolder.thumbnail.setTag(imagePath);
                BitmapDrawable bitmap = imageLoader.load(imagePath, task);
                if (bitmap != null) {
                    // Thumbnail is cached
                    photoViewHolder.thumbnail.setImageDrawable(bitmap);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same entry layout is used for both the list and the grid.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View v) {
                super(v);
                v.setOnClickListener(this);
                // The context menu listener is attached only when at least one of the two actions
                // is allowed.
                if (canSetWallpaper || canShare) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each thumbnail a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // Sent to the content activity as "index_position" so it can open the same photo.
                int position = getAdapterPosition();

                // Launch activity for full-screen photo
                try {
                    // The content activity is looked up by name; if that class is absent the tap
                    // does nothing.
                    Class contentClass = Class.forName("com.mivorio.dev677622.app722177.Gallery119329_Content");
                    Intent intent = new Intent(Gallery119329.this, contentClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery119329.this, intent);
                } catch (ClassNotFoundException e) {
                    // Ignored
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, which onContextItemSelected reads back
                // with getItemId; the group id selects the action.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Returns "" for a blank entry, otherwise the entry with the asset folder prefixed. The
     * position must be within the photo_files array.
     */
    private String getPhotoPath(int position) {
        int photoArrayRes = R.array.Gallery119329_photo_files;
        String photoPath = "";
        String[] photoFiles = getResources().getStringArray(photoArrayRes);
        if (!"".equals(photoFiles[position])) {
            photoPath = "Gallery119329/gallery_722177_677622_119329/" + photoFiles[position];
        }
        return photoPath;
    }

    // Copy a photo from the app's assets to the device's public pictures folder
    // Returns the URL to the file, or null when there is no photo; a failed copy is deleted
    private Uri copyPhotoToStorage(int pos, boolean isWallpaper) {
        String photoPath = getPhotoPath(pos);
        if (photoPath != "") {
            Uri urlSourceFile = Uri.parse(photoPath);
            if (urlSourceFile != null) {
                // Example: asset path ".../pic.png" gives the name "pic.png" and the extension
                // ".png".
                String fileName = urlSourceFile.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper the name becomes "wallpaper" and the extension is kept, so
                // "pic.png" is saved as "wallpaper.png"; other copies keep their original name.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        // Don't have a file name
                        // Generate a generic one
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        // Keep the original extension
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        // Don't have a file name
                        // Generate a generic one
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }
                File path;
                // On FROYO and later the public Pictures directory is used; older versions build
                // the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Get the Pictures folder on the external storage
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Assassin's Creed Wallpaper");
                } else {
                    // External Storage Public Directory is not available until API version 8
                    // Build the path manually for older versions
                    path = new File(Environment.getExternalStorageDirectory()
                            + File.separator
                            + "Pictures"
                            + File.separator
                            + "Assassin's Creed Wallpaper");
                }
                if (!path.exists()) {
                    // Creates any missing folders in the chain before a unique file name is chosen
                    // inside it.
                    path.mkdirs();
                }
                String urlDestPathTemp = path.getAbsolutePath();
                String urlDestPath = null;
                if (urlDestPathTemp != null) {
                    urlDestPath = uniqueFileUri(urlDestPathTemp, fileName, fileExt);
                }
                Uri urlDestFile = null;
                File destFile = null;
                if (urlDestPath != null) {
                    urlDestFile = Uri.parse(urlDestPath);
                    if (urlDestFile != null) {
                        destFile = new File(urlDestFile.getPath());
                    }
                }
                if (destFile != null) {
                    try {
                        // A failure is logged and rethrown by copyStream, so the media scan
                        // broadcast is sent only after a complete copy.
                        copyStream(getResources().getAssets().openFd(photoPath), destFile);
                        // Asks the media scanner to index the new file so that it appears in
                        // gallery apps and in MediaStore.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, urlDestFile));
                    } catch (IOException e) {
                        // IOException error occurred while copying file to public SD card; the
                        // partial copy is removed so that it is not offered as a wallpaper.
                        e.printStackTrace();
                        destFile.delete();
                    }
                }
                // The Uri is returned even when the copy failed and the file was deleted;
                // setWallpaper checks file.exists() before inserting a MediaStore row.
                return urlDestFile;
            }
        }
        return null;
    }

    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Any wallpaper change fires this receiver, but a toast appears only when this
            // activity set wallpaperPending, and it is reset so the toast shows just once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private static String uniqueFileUri(String folderUrl, String fileName, String fileExt) {
        File file;
        String unique;

        unique = fileName + fileExt;
        file = new File(folderUrl, unique);

        int copyCount = 0;
        while (file.exists()) {
            // Determine a unique suffix for the file
            copyCount ++;
            unique = fileName + copyCount + fileExt;
            file = new File(folderUrl, unique);
        }
        return "file://" + folderUrl + File.separator + unique;
    }

    /**
     * Copies the asset in 8 KB chunks, writing exactly n bytes each pass until read returns -1.
     * Errors are logged and rethrown so the caller can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor assetInput, File outFile) throws IOException {
        BufferedOutputStream outStream = null;
        BufferedInputStream inStream = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            int DEFAULT_BUFFER_SIZE = 8 * 1024;
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            is = assetInput.createInputStream();
            inStream = new BufferedInputStream(is);
            os = new FileOutputStream(outFile);
            outStream = new BufferedOutputStream(os);
            int n = 0;
            while ((n = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    // Closing the buffered wrappers also closes the underlying streams, and
                    // closing outStream flushes its remaining buffered bytes to the file.
                    inStream.close();
                }
                if (os != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
}
