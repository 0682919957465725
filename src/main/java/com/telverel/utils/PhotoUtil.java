package com.telverel.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures on the device.
 */
public class PhotoUtil {

	/**
	 * Writes bitmap as a PNG to path and returns path, or "" when it cannot be written.
	 */
	public static String saveThePicture(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
