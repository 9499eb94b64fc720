/*
 * Stand-in for the app's image-loading library (com.image.handler), which is not served: shows a
 * picture from its URL, from memory, the file cache, or a download on a background thread. The
 * userimg placeholder shows while loading and on failure; flag 1 rounds the picture.
 */
package com.image.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.drarovo.free.R;
import com.drarovo.free.util.ImageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final MemoryCache memoryCache = new MemoryCache();
	private final FileCache fileCache;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	public void DisplayImage(final String url, final ImageView imageView, final int flag) {
		imageView.setTag(url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(shape(bitmap, flag));
			return;
		}
		imageView.setImageResource(R.drawable.userimg);
		if (url == null || url.length() == 0)
			return;
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded == null)
					return;
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(shape(loaded, flag));
					}
				});
			}
		});
	}

	private Bitmap shape(Bitmap bitmap, int flag) {
		return flag == 1 ? new ImageHelper().getRoundedShape1(bitmap, 0) : bitmap;
	}

	private Bitmap load(String url) {
		File file = fileCache.getFile(url);
		try {
			if (!file.exists()) {
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
				out.close();
				in.close();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			file.delete();
			return null;
		}
	}
}
