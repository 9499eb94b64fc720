/*
 * A plain ListView subclass whose three constructors only pass through; the AttributeSet ones let
 * it be inflated from layout XML.
 */
package com.drarovo.free.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The contacts list; its adapter (HomeAdapter) gives the alphabet sections for fast scrolling.
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context) {
		super(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
