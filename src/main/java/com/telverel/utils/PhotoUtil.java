package com.telverel.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures on the device.
 */
public class PhotoUtil {

	/** Request code of {@link #doTakePhoto}: the result's "data" extra holds the picture taken. */
	public static final int CAMERA_REQUEST = 3021;
	/** Request code of {@link #getPhotoFromGallery}: the result's data is the picture chosen. */
	public static final int GALLERY_REQUEST = 3022;

	/**
	 * Opens the camera; the activity's onActivityResult gets {@link #CAMERA_REQUEST} with the
	 * picture (a small bitmap in the "data" extra).
	 */
	public static void doTakePhoto(Activity activity) {
		start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST, "没有可用的相机");
	}

	/**
	 * Opens the gallery to choose a picture; the activity's onActivityResult gets
	 * {@link #GALLERY_REQUEST} with the picture's uri as the data. With crop the gallery is asked
	 * for a square crop of 200 px, handed back as a bitmap in the "data" extra.
	 */
	public static void getPhotoFromGallery(Activity activity, boolean crop) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		if (crop) {
			// The crop extras are not part of ACTION_PICK. A gallery that ignores them returns
			// only the uri, without a bitmap.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("return-data", true);
		}
		start(activity, intent, GALLERY_REQUEST, "没有可用的相册");
	}

	private static void start(Activity activity, Intent intent, int requestCode, String missing) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			// When no app handles the intent, the user sees the given text and no result ever
			// arrives.
			Utils.toast(missing);
		}
	}

	/**
	 * Writes bitmap as a PNG to path and returns path, or "" when it cannot be written.
	 */
	public static String saveThePicture(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// PNG is lossless, so the quality of 100 is ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// The stream is closed even when compress throws. An IOException from close also
				// makes the method return "".
				out.close();
			}
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
