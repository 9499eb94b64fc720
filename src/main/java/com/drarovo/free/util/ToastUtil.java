/*
 * Shows long or short toasts, where string concatenation turns a null message into the text null
 * and any exception from making or showing the toast is ignored.
 */
package com.drarovo.free.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void toastLong(Context c, String message) {
		try {
			Toast.makeText(c, "" + message, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		
		}
	}

	public static void toastShort(Context c, String message) {
		try {
			Toast.makeText(c, "" + message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		
		}
	}
}
