package com.telverel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that filters from the first character on, so its dropdown (the search
 * history) also shows while the field is empty.
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

	public MyAutoCompleteTextView(Context context) {
		super(context);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Always true, so the dropdown filters and shows with nothing typed, instead of waiting for
	 * the default threshold of typed characters.
	 */
	@Override
	public boolean enoughToFilter() {
		return true;
	}
}
