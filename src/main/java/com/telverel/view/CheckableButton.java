package com.telverel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

/**
 * A button that keeps a checked state: a click toggles it, the state is exposed to drawables
 * and colour lists as {@code state_checked}, and each change is reported to the listener.
 */
public class CheckableButton extends Button implements Checkable {

	/** Called when the checked state changes, by a click or by {@link #setChecked}. */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(CheckableButton buttonView, boolean isChecked);
	}

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean checked;
	private boolean broadcasting;
	private OnCheckedChangeListener listener;

	public CheckableButton(Context context) {
		super(context);
	}

	public CheckableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked == checked) {
			return;
		}
		this.checked = checked;
		refreshDrawableState();
		// A listener that sets the state again is not called back from inside its own call.
		if (listener != null && !broadcasting) {
			broadcasting = true;
			try {
				listener.onCheckedChanged(this, checked);
			} finally {
				broadcasting = false;
			}
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	/** A click toggles the state first, then runs the click listener (as CompoundButton does). */
	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED_STATE_SET);
		}
		return state;
	}
}
