/*
 * Stand-in for the app's image-loading library (com.image.handler), which is not served: the
 * downloaded pictures, one file per URL under the app's cache folder.
 */
package com.image.handler;

import android.content.Context;

import java.io.File;

public class FileCache {

	private final File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}
}
