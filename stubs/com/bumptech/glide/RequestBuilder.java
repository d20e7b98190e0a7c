// Stand-in for Glide's com.bumptech.glide.RequestBuilder: decodes the model (Bitmap, resource id,
// file path, file:// or file:///android_asset/ address, content:// or web address, File, Uri;
// a video file gives its first frame), applies the RequestOptions and delivers the result to an
// ImageView, a CustomTarget or a FutureTarget. Local sources are decoded at once on the calling
// thread; web addresses on a worker thread, the result posted to the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class RequestBuilder<T> {
    private final Context context;
    private final boolean asBitmap;
    private final RequestOptions options = new RequestOptions();
    private Object model;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions requestOptions) {
        options.apply(requestOptions);
        return this;
    }

    public RequestBuilder<T> priority(Priority priority) {
        options.priority(priority);
        return this;
    }

    /**
     * Ignored in this stub; Glide would use the strategy to decide what it keeps in its disk
     * cache.
     */
    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder<T> override(int width, int height) {
        options.override(width, height);
        return this;
    }

    public RequestBuilder<T> placeholder(int placeholderId) {
        options.placeholder(placeholderId);
        return this;
    }

    public RequestBuilder<T> error(int errorId) {
        options.error(errorId);
        return this;
    }

    /**
     * Glide waits for layout, picks fit or crop from the view's scale type and decodes off the
     * main thread. This stub instead uses the view's current size, which is 0 before layout and so
     * gives the full decoded size, and for local sources it sets the image before returning.
     */
    public void into(final ImageView view) {
        if (options.getPlaceholderId() != 0) {
            view.setImageResource(options.getPlaceholderId());
        }
        deliver(new Sink() {
            @Override
            public void ready(Bitmap bitmap) {
                if (asBitmap) {
                    view.setImageBitmap(bitmap);
                } else {
                    view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                }
            }

            @Override
            public void failed() {
                if (options.getErrorId() != 0) {
                    view.setImageResource(options.getErrorId());
                }
            }
        }, view.getWidth(), view.getHeight());
    }

    /**
     * Glide asks the target for its size and calls onLoadStarted first. Here neither happens, and
     * the size passed is 0, so only override() sizes the result.
     */
    public <Y extends CustomTarget<T>> Y into(final Y target) {
        deliver(new Sink() {
            @Override
            @SuppressWarnings("unchecked")
            public void ready(Bitmap bitmap) {
                Object resource = asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
                target.onResourceReady((T) resource, null);
            }

            @Override
            public void failed() {
                target.onLoadFailed(options.getErrorId() != 0 ? context.getDrawable(options.getErrorId()) : null);
            }
        }, 0, 0);
        return target;
    }

    public FutureTarget<T> submit() {
        return submit(0, 0);
    }

    /**
     * Glide starts loading on submit and can cancel. Here nothing runs until get(), which decodes
     * on the calling thread on every call. cancel always returns false, and the timeout is ignored
     * rather than raising TimeoutException.
     */
    public FutureTarget<T> submit(final int width, final int height) {
        return new FutureTarget<T>() {
            private boolean done;

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return done;
            }

            @Override
            @SuppressWarnings("unchecked")
            public T get() throws ExecutionException {
                try {
                    Bitmap bitmap = options.transform(decode(), width, height);
                    done = true;
                    return (T) (asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap));
                } catch (Exception e) {
                    throw new ExecutionException(e);
                }
            }

            @Override
            public T get(long timeout, TimeUnit unit) throws ExecutionException {
                return get();
            }
        };
    }

    private interface Sink {
        void ready(Bitmap bitmap);

        void failed();
    }

    private void deliver(final Sink sink, final int width, final int height) {
        if (isRemote()) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Bitmap bitmap = null;
                try {
                    bitmap = options.transform(decode(), width, height);
                } catch (Exception ignored) {
                }
                final Bitmap result = bitmap;
                main.post(() -> {
                    if (result != null) sink.ready(result);
                    else sink.failed();
                });
            }, "glide-stand-in").start();
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = options.transform(decode(), width, height);
        } catch (Exception e) {
            sink.failed();
            return;
        }
        sink.ready(bitmap);
    }

    private boolean isRemote() {
        return model instanceof String && (((String) model).startsWith("http://") || ((String) model).startsWith("https://"));
    }

    private Bitmap decode() throws IOException {
        Bitmap bitmap = null;
        if (model instanceof Bitmap) {
            bitmap = (Bitmap) model;
        } else if (model instanceof Integer) {
            bitmap = decodeResource((Integer) model);
        } else if (model instanceof Drawable) {
            bitmap = draw((Drawable) model);
        } else if (model instanceof File) {
            bitmap = decodePath(((File) model).getPath());
        } else if (model instanceof Uri) {
            bitmap = decodeString(model.toString());
        } else if (model instanceof String) {
            bitmap = decodeString(((String) model).trim());
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + model);
        }
        return bitmap;
    }

    private Bitmap decodeString(String s) throws IOException {
        if (s.startsWith("file:///android_asset/")) {
            try (InputStream in = context.getAssets().open(s.substring("file:///android_asset/".length()))) {
                return BitmapFactory.decodeStream(in);
            }
        }
        if (s.startsWith("file://")) {
            return decodePath(Uri.parse(s).getPath());
        }
        if (s.startsWith("content://") || s.startsWith("android.resource://")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(s))) {
                return in == null ? null : BitmapFactory.decodeStream(in);
            }
        }
        if (s.startsWith("http://") || s.startsWith("https://")) {
            try (InputStream in = new URL(s).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        }
        return decodePath(s);
    }

    private static Bitmap decodePath(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            // not an image: a video gives its first frame, as Glide's video decoder does
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime(0);
            } catch (RuntimeException ignored) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return bitmap;
    }

    private Bitmap decodeResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            Drawable drawable = context.getDrawable(resId);
            bitmap = drawable == null ? null : draw(drawable);
        }
        return bitmap;
    }

    private static Bitmap draw(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 100;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 100;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
