package com.telverel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot keywords as tappable words. Keywords are fed one by one with {@link #feedKeyword} (at
 * most {@link #MAX}), then {@link #go2Show} replaces the words on screen with them; the words
 * are laid out in centred, wrapping rows. A tap hands the word's TextView to the listener set with
 * {@link #setOnItemClickListener}.
 */
public class KeywordsFlow extends FrameLayout {

	/** go2Show: the words fade and grow in. */
	public static final int ANIMATION_IN = 1;
	/** go2Show: the words appear without animation. */
	public static final int ANIMATION_NONE = 0;

	/** The most keywords kept by feedKeyword. */
	public static int MAX = 10;

	private static final int[] COLORS = {0xFFD83A2E, 0xFF2B6CB0, 0xFF2F855A, 0xFFB7791F, 0xFF6B46C1, 0xFF555555};

	private final List<String> fed = new ArrayList<String>();
	private OnClickListener itemClickListener;
	private int hGap, vGap;

	public KeywordsFlow(Context context) {
		super(context);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		hGap = dp(10);
		vGap = dp(14);
	}

	private int dp(float v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	/** Keeps a keyword for the next go2Show; false when MAX are kept already or it is empty. */
	public boolean feedKeyword(String keyword) {
		if (keyword == null || keyword.trim().length() == 0 || fed.size() >= MAX) {
			return false;
		}
		fed.add(keyword);
		return true;
	}

	/** The keywords fed since the last go2Show. */
	public List<String> getKeywords() {
		return new ArrayList<String>(fed);
	}

	/** Drops the keywords fed since the last go2Show. */
	public void rubKeywords() {
		fed.clear();
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	/**
	 * Replaces the words shown with the keywords fed, then forgets them; false when none were
	 * fed (the words shown stay).
	 */
	public boolean go2Show(int animType) {
		if (fed.isEmpty()) {
			return false;
		}
		removeAllViews();
		for (int i = 0; i < fed.size(); i++) {
			TextView word = new TextView(getContext());
			word.setText(fed.get(i));
			word.setGravity(Gravity.CENTER);
			word.setSingleLine(true);
			int color = COLORS[i % COLORS.length];
			word.setTextColor(color);
			word.setTextSize(TypedValue.COMPLEX_UNIT_SP, i < 3 ? 17 : 15);
			word.setPadding(dp(14), dp(6), dp(14), dp(6));
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadius(dp(16));
			bg.setColor(Color.WHITE);
			bg.setStroke(Math.max(1, dp(1)), color);
			word.setBackground(bg);
			word.setOnClickListener(itemClickListener);
			addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if (animType == ANIMATION_IN) {
				AnimationSet in = new AnimationSet(true);
				in.addAnimation(new AlphaAnimation(0f, 1f));
				in.addAnimation(new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
				in.setDuration(400);
				in.setStartOffset(40L * i);
				word.startAnimation(in);
			}
		}
		fed.clear();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = Integer.MAX_VALUE >> 2;
		}
		int inner = width - getPaddingLeft() - getPaddingRight();
		int x = 0, rowHeight = 0, height = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(MeasureSpec.makeMeasureSpec(inner, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > 0 && x + w > inner) {
				height += rowHeight + vGap;
				x = 0;
				rowHeight = 0;
			}
			x += w + hGap;
			widest = Math.max(widest, x - hGap);
			rowHeight = Math.max(rowHeight, h);
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width
				: widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int inner = right - left - getPaddingLeft() - getPaddingRight();
		int y = getPaddingTop();
		int i = 0, n = getChildCount();
		while (i < n) {
			// One row: the children that fit, centred across the width.
			int rowWidth = 0, rowHeight = 0, end = i;
			while (end < n) {
				View child = getChildAt(end);
				if (child.getVisibility() != GONE) {
					int w = child.getMeasuredWidth();
					if (rowWidth > 0 && rowWidth + hGap + w > inner) {
						break;
					}
					rowWidth += (rowWidth > 0 ? hGap : 0) + w;
					rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
				}
				end++;
			}
			int x = getPaddingLeft() + Math.max(0, (inner - rowWidth) / 2);
			for (; i < end; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				int h = child.getMeasuredHeight();
				int cy = y + (rowHeight - h) / 2;
				child.layout(x, cy, x + child.getMeasuredWidth(), cy + h);
				x += child.getMeasuredWidth() + hGap;
			}
			y += rowHeight + vGap;
		}
	}
}
