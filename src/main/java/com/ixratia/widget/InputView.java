/*
 * A horizontal row holding a label, a text field and a delete button, set up from XML attributes.
 * The constructor inflates the row first, then reads the attributes, adds input filters, and sets
 * the label, hint, gravity and label size, all of which touch the inflated children. The view
 * listens to its own field, and both text changes and focus changes decide whether the delete
 * button shows.
 */
package com.ixratia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;

@Deprecated
public class InputView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

	protected Context context;
	ImageView deleteButton;
	EditText editText;
	private TextView labelText;
	
	private boolean showDeleteButton=true;
	
	public void setHint(String hint){
		if(hint!=null){
			this.editText.setHint(hint);
		}
	}

	
	public InputView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

		int labelID,hintID, inputType, maxLength, gravity, framgmenLayoutID, fragmentContainerID, pad;
		String restrict;
		// Attributes are read by position in R.styleable.InputView: 0 restrict, 1 input type, 2
		// label, 3 hint, 4 and 5 fragment layout and container, 6 max length, 7 padding, 8
		// gravity. Reordering the declared attributes breaks this mapping.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputView);
		labelID  = ta.getResourceId(2, R.string.emptyString);
		hintID  = ta.getResourceId(3, R.string.emptyString);
		// 0xffff marks the attribute as not given and leaves the field's inflated input type.
		inputType = ta.getInteger(1, 0xffff);
		maxLength = ta.getInteger(6, 100);
		restrict = ta.getString(0);
		gravity = ta.getInteger(8, 5);
		
		framgmenLayoutID  = ta.getResourceId(4, 0);
		fragmentContainerID  = ta.getResourceId(5, 0);
		pad = ta.getInteger(7, 0);
		ta.recycle();
		// The listener goes on the window's decor view, and only when a fragment layout or
		// container id is given and the context is an Activity.
		if((framgmenLayoutID!=0||fragmentContainerID!=0)&&context instanceof Activity){
			android.view.ViewTreeObserver vto = ((Activity)context).getWindow().getDecorView().getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new InputLayoutListener(this, context, framgmenLayoutID, fragmentContainerID));
		}
		if (inputType != 0xffff){
			this.editText.setInputType(inputType);
		}

		// Existing filters are kept and the new ones are appended. With restrict "0123456789" and
		// max length 11, only digits are accepted, up to 11 characters; without restrict, only the
		// length limit is added (100 by default).
		InputFilter[] filters = this.editText.getFilters();
		if(!TextUtils.isEmpty(restrict)){
			InputFilter[] newFilters = new InputFilter[filters.length+2];
			System.arraycopy (filters, 0, newFilters, 0, filters.length);// 把filters里的filter复制进newFilters
			newFilters[filters.length] = DigitsKeyListener.getInstance(restrict);// 在尾部追加DigitsKeyListener
			newFilters[filters.length+1] = new InputFilter.LengthFilter(maxLength);// newFilters多增加一个LengthFilter到尾部
			this.editText.setFilters (newFilters);
		}else{
			InputFilter[] newFilters = new InputFilter[filters.length+1];
			System.arraycopy (filters, 0, newFilters, 0, filters.length); // 把filters里的filter复制进newFilters
			newFilters[filters.length] = new InputFilter.LengthFilter(maxLength); // newFilters多增加一个LengthFilter到尾部
			this.editText.setFilters (newFilters);
		}
		
		this.setLabelWithPadding(labelID, pad);
		this.setHintResource(hintID);
		// Always called, so the attribute value (default 5) replaces the gravity that initView
		// set.
		this.setTextGravity(gravity);
		this.setLabelTextSize(18);
	}

	private void initView(Context context){
		this.context=context;
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.input_item, this);
		setGravity(Gravity.CENTER_VERTICAL);

		this.labelText = (TextView) InputView.this.findViewById(R.id.input_item_label); 
		this.editText = (EditText)InputView. this.findViewById(R.id.input_text_view);
		this.deleteButton = (ImageView)InputView. this.findViewById(R.id.input_item_del_btn);
		
		if(this.editText!=null){
			this.editText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			this.editText.addTextChangedListener(this);
			this.editText.setOnFocusChangeListener(this); 	
		}		
		if(deleteButton!=null){
			deleteButton.setOnClickListener(new InputDeleteClickListener(this));
		}	
	}

	public void setTextGravity(int gravity){
		this.editText.setGravity(gravity);
	}

	public void setLabelTextSize(int size){
		this.labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public void setHintResource(int hintID){
		this.setHint(context.getString(hintID));
	}
	
	/**
	 * Appends pad spaces to the label, so pad 2 turns "Name" into "Name  ".
	 */
	public void setLabelWithPadding(int labelID, int pad){
		String paddingStr=" ";
		StringBuffer sb= new StringBuffer(this.getResources().getString(labelID));
		for (int i = 0; i < pad; i++) {
			sb.append(paddingStr);
		}
		this.labelText.setText(sb);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the button for any non-empty text while showDeleteButton is set, with or without
		// focus; onFocusChange also requires focus.
		if (s.length() == 0|| !showDeleteButton) {
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
		}		
	}

	@Override
	public void afterTextChanged(Editable s) {		
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && editText.length() != 0&& showDeleteButton) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

}
