/*
 * Resolves an app icon as a Drawable. getDrawable runs an AsyncTask on the parallel executor that
 * asks the package manager for the installed app's icon. If the package is not found, the task
 * downloads the image at the given URI instead. The download follows up to five redirects and then
 * checks a file in the external cache directory. Only when that file is missing does it decode the
 * response body, write it as PNG into that file and read it back. getDrawable blocks the calling
 * thread until the task finishes and substitutes a white ColorDrawable when a step fails.
 */
package com.microquation.linkedme.android.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.WorkerThread;
import android.support.v4.os.AsyncTaskCompat;

import com.microquation.linkedme.android.util.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

/**
 * Class to load application icons
 */
public class BaseIconDownloader implements IconDownloader {
    /**
     * Characters Uri.encode leaves unescaped in createConnection, so URL separators, query
     * delimiters and existing percent escapes survive while other characters are percent-encoded.
     */
    protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    /**
     * At most this many 3xx responses are followed; a further redirect is left unfollowed and its
     * body goes to the decoder.
     */
    protected static final int MAX_REDIRECT_COUNT = 5;
    /**
     * Connect and read timeouts are in milliseconds and are applied to every connection made here.
     */
    protected static final int CONNECT_TIMEOUT = 3000;
    protected static final int READ_TIMEOUT = 3000;
    /**
     * Supplies the package manager, resources and external cache directory used by every method.
     */
    private Context ctx;

    public BaseIconDownloader(Context ctx) {
        this.ctx = ctx;
    }


    /**
     * Get the application icon from the package manager, falling back to the image at imageUri
     */
    @Override
    public Drawable getDrawable(final String packageName, final String imageUri) {
        Drawable drawable = null;
        try {
            // get() blocks the caller until doInBackground returns, so a call on the main thread
            // stalls it for the whole download.
            drawable = AsyncTaskCompat.executeParallel(new AsyncTask<String, Float, Drawable>() {
                @Override
                protected Drawable doInBackground(String... params) {
                    // Stays as the result when the package is missing and the download then throws
                    // IOException.
                    Drawable drawable = new ColorDrawable(Color.WHITE);
                    try {
                        // params[0] is packageName and params[1] is imageUri, in the order they
                        // are passed to executeParallel below.
                        drawable = getDrawableFromPackageManager(params[0]);
                    } catch (PackageManager.NameNotFoundException e) {
                        try {
                            drawable = getDrawableFromNetwork(params[1]);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    return drawable;
                }
            }, packageName, imageUri).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            // Interruption, or an exception escaping the task, yields the white placeholder
            // instead of propagating.
            drawable = new ColorDrawable(Color.WHITE);
        }
        return drawable;
    }

    /**
     * Get {@link Drawable} from local
     *
     * @param imageUri Image URI
     * @return {@link Drawable}
     * @throws IOException exception
     */
    @Override
    public Drawable getDrawableFromLocal(String imageUri) throws IOException {
        // The cache file name comes from MD5Utils.encrypt of the URI, so one URI always maps to
        // one file; a missing file gives null.
        File coverFile = new File(ctx.getExternalCacheDir(), MD5Utils.encrypt(imageUri));
        if (coverFile.exists()) {
            FileInputStream fis = new FileInputStream(coverFile);
            try {
                return new BitmapDrawable(ctx.getResources(), fis);
            } finally {
                fis.close();
            }
        }
        return null;
    }

    /**
     * Get {@link Drawable} from network
     *
     * @param imageUri Image URI
     * @return {@link Drawable}
     * @throws IOException exception
     */
    @WorkerThread
    @Override
    public Drawable getDrawableFromNetwork(String imageUri) throws IOException {
        //从网络获取图片
        HttpURLConnection conn = createConnection(imageUri);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);

        int redirectCount = 0;
        // getResponseCode performs the request, so the server is contacted even on a cache hit.
        // For example, a 302 followed by a 200 leaves redirectCount at 1. A 3xx without a Location
        // header fails in createConnection with an IOException.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
            conn = createConnection(conn.getHeaderField("Location"));
            redirectCount++;
        }

        // The cache key is the original imageUri, not the redirected URL.
        Drawable drawable = getDrawableFromLocal(imageUri);
        if (null == drawable) {
            //本地没有缓存，从网络获取，并将图片文件写入本地
            InputStream is = null;
            FileOutputStream fop = null;
            Bitmap icon;
            // Uses the same name as getDrawableFromLocal, so the read-back below finds the file
            // just written.
            File coverFile = new File(ctx.getExternalCacheDir(), MD5Utils.encrypt(imageUri));
            try {
                is = conn.getInputStream();
                icon = BitmapFactory.decodeStream(is);
                // A body that is not an image (or a redirect still unresolved) decodes to null.
                if (icon == null) {
                    throw new IOException("Not an image: " + imageUri);
                }
                // The output file is opened only after a successful decode, so a non-image body
                // creates no cache file.
                fop = new FileOutputStream(coverFile);
                //将图片写入本地
                icon.compress(Bitmap.CompressFormat.PNG, 100, fop);
                // The drawable is decoded from the cached file rather than from icon, so this
                // result matches later cache hits.
                drawable = getDrawableFromLocal(imageUri);
            } catch (IOException e) {
                throw e;
            } finally {
                if (fop != null) {
                    fop.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        }
        return drawable;
    }

    @WorkerThread
    protected HttpURLConnection createConnection(String url)
            throws IOException {
        // new URL throws MalformedURLException, an IOException, when the encoded string is null or
        // malformed.
        String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }


    /**
     * Get application icon from package manager
     *
     * @param packageName package name of the application
     * @return {@link Drawable}
     * @throws PackageManager.NameNotFoundException not found exception
     */
    @Override
    public Drawable getDrawableFromPackageManager(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = ctx.getPackageManager();
        // Throws NameNotFoundException for a package that is not installed, which getDrawable
        // catches to switch to the download.
        return pm.getApplicationIcon(packageName);
    }
}
