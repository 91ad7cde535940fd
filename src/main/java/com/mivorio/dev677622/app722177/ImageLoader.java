/*
 * Loads bitmaps from the app's assets on one background thread, keeps them in an in-memory cache
 * and delivers results on the thread that created the loader. load() answers cache hits at once;
 * otherwise it queues a request, starts the worker if it is not running and returns null. The
 * worker drains the queue through nextRequest(), decodes each asset, caches it and posts the
 * callback through the Handler. The queue and the running flag are guarded together by the
 * pendingRequests lock.
 */
package com.mivorio.dev677622.app722177;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
  private static final String TAG = ImageLoader.class.getName();

  protected static interface ImageCache {
    public Bitmap get(String url);

    public void put(String url, Bitmap bitmap);

    public boolean contains(String url);
  }

  /**
   * Bitmaps are held through soft references, so the GC may clear one under memory pressure while
   * its key stays; contains() can then be true while get() returns null.
   */
  protected static final class MemoryImageCache implements ImageCache {
    private final HashMap<String, SoftReference<Bitmap>> bitmaps =
        new HashMap<String, SoftReference<Bitmap>>();

    public MemoryImageCache() {
    }

    @Override
    public synchronized Bitmap get(String url) {
      // Only for a url already present: an absent key makes bitmaps.get return null and this call
      // throws, so callers check contains() first.
      return bitmaps.get(url).get();
    }

    @Override
    public synchronized void put(String url, Bitmap bitmap) {
      bitmaps.put(url, new SoftReference<Bitmap>(bitmap));
    }

    @Override
    public synchronized boolean contains(String url) {
      return bitmaps.containsKey(url);
    }
  }

  public static interface LoadCallback {
    void onLoaded(BitmapDrawable bitmap);
  }

  /**
   * Built with the constructing thread's Looper, so callbacks run on that thread, which must have
   * a Looper.
   */
  private final Handler handler = new Handler();
  final ImageCache cache;
  private final ArrayList<LoadRequest> pendingRequests;
  private final LoadTask loader = new LoadTask();

  final class LoadTask implements Runnable {
    @Override
    public void run() {
      synchronized (this) {
        while (true) {
          final LoadRequest request = nextRequest();
          if (request == null) {
            break;
          }

          // A url queued several times before its first decode finishes is served from the cache
          // here instead of being decoded again; the bitmap is read again inside the posted
          // Runnable, so if it has been cleared by then no callback runs.
          if (cache.contains(request.url) && cache.get(request.url) != null) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                if (request.callback != null) {
                  final Bitmap bitmap = cache.get(request.url);
                  if (bitmap != null) {
                    request.callback.onLoaded(new BitmapDrawable(bitmap));
                  }
                }
              }
            });
          } else {
            // The context is held weakly; once it has been collected, requests needing a decode
            // are dropped without a callback.
            Context context = null;
            if (contextRef != null) {
              context = contextRef.get();
            }

            if (context != null) {
              try {
                // request.url is an asset path, opened relative to the assets folder.
                final InputStream in = context.getResources().getAssets().open(request.url);
                try {
                  // A null result is neither cached nor reported to the callback.
                  final Bitmap bitmap = TextureLimits.decodeStream(in);
                  if (bitmap != null) {
                    cache.put(request.url, bitmap);
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    handler.post(new Runnable() {
                      @Override
                      public void run() {
                        if (request.callback != null) {
                          request.callback.onLoaded(drawable);
                        }
                      }
                    });
                  }
                } finally {
                  // close() runs even if decoding throws; an IOException from open or close drops
                  // this request silently and the loop moves on to the next one.
                  in.close();
                }
              } catch (IOException e) {
              }
            }
          }
        }
      }
    }
  }

  final class LoadRequest {
    final String url;
    final LoadCallback callback;

    public LoadRequest(String url, LoadCallback callback) {
      this.url = url;
      this.callback = callback;
    }
  }

  private WeakReference<Context> contextRef = null;

  private ImageLoader(ImageCache cache, Context context) {
    this.cache = cache;
    pendingRequests = new ArrayList<LoadRequest>();
    contextRef = new WeakReference<Context>(context);
  }

  /**
   * Builds the loader with a fresh in-memory cache; the context is kept only weakly.
   */
  public static ImageLoader create(Context context) {
    return new ImageLoader(new MemoryImageCache(), context);
  }

  /**
   * A Thread can be started only once, so load() replaces this one whenever its state is no longer
   * NEW.
   */
  private Thread thread = new Thread(this.loader);
  private boolean running = false;

  /**
   * Takes the next request, or marks the loader stopped when none is left. Both happen under the
   * lock that load() adds with, so a request is never left behind by a stopping thread.
   */
  private LoadRequest nextRequest() {
    synchronized (pendingRequests) {
      if (pendingRequests.isEmpty()) {
        running = false;
        return null;
      }
      return pendingRequests.remove(0);
    }
  }

  public final BitmapDrawable load(String url, LoadCallback onLoaded) {
    // A cache hit returns a drawable at once and the callback is never called; on a miss null is
    // returned and the result comes later through the callback. The same url can be queued more
    // than once.
    if (cache.contains(url)) {
      final Bitmap bitmap = cache.get(url);
      if (bitmap != null) {
        return new BitmapDrawable(bitmap);
      }
    }

    final LoadRequest request = new LoadRequest(url, onLoaded);
    synchronized (pendingRequests) {
      pendingRequests.add(request);

      // start loading
      if (!running) {
        // Setting running and starting the thread under the lock nextRequest() uses means a
        // request added while the worker is stopping is either taken by it or starts a fresh
        // thread.
        running = true;
        if (thread.getState() != Thread.State.NEW) {
          thread = new Thread(this.loader);
        }
        thread.start();
      }
    }

    return null;
  }
}
