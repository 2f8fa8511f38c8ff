/*
 * Shows a clear icon at the right edge while the field is focused and holds text, and empties the
 * field when a tap ends over that icon. init registers the view as its own focus and text
 * listener, and both callbacks toggle the icon through setClearIconVisible. The hasFocus field,
 * set on focus changes, stops text changes made while unfocused from showing the icon.
 */
package com.ixratia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixratia.R;

public class EditTextWithDel extends EditText implements
		TextWatcher, View.OnFocusChangeListener {

	private Drawable clearIcon = null;

	// 控件是否有焦点
	private boolean hasFocus;

	public EditTextWithDel(Context context) {
		this(context, null);
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		Drawable[] drawables = getCompoundDrawables();

		// 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		clearIcon = drawables[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.password_delete);
		}

		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight()); // 设置图片显示大小，不设置无法显示
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
	 * 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 -
	 * 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有要求
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (getCompoundDrawables()[2] != null) {
				x = event.getX();
				// getTotalPaddingRight includes the drawable's width, so the band between the two
				// edges is the icon column; e.g. width 400, padding 10 and a 48-wide icon give a
				// hit band of 342 to 390.
				boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
						&& (x < (getWidth() - getPaddingRight()));

				if (isInnerWidth) {
					// Emptying the text fires onTextChanged, which hides the icon; the event still
					// goes on to super for normal cursor handling.
					this.setText("");
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 当输入框焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}

	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// The other three drawables are re-read so only the right slot changes.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
