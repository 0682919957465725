package com.microquation.linkedme.android.download;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * Class to load application icons
 */
public interface IconDownloader {

    /**
     * Get the application icon from the package manager, falling back to the image at imageUri
     */
    Drawable getDrawable(final String packageName, final String imageUri);

    /**
     * Get {@link Drawable} from local
     *
     * @param imageUri Image URI
     * @return {@link Drawable}
     * @throws IOException exception
     */
    Drawable getDrawableFromLocal(String imageUri) throws IOException;

    /**
     * Get {@link Drawable} from network
     *
     * @param imageUri Image URI
     * @return {@link Drawable}
     * @throws IOException exception
     */
    Drawable getDrawableFromNetwork(String imageUri) throws IOException;

    /**
     * Get application icon from package manager
     *
     * @param packageName package name of the application
     * @return {@link Drawable}
     * @throws PackageManager.NameNotFoundException not found exception
     */
    Drawable getDrawableFromPackageManager(String packageName) throws PackageManager.NameNotFoundException;
}
