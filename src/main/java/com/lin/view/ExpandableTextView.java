/*
 * TextView that, while collapsed, shows only the start of long text followed by "...". The limit
 * comes from the max_length attribute (default 140) or from setTextWithLimit, and setText decides
 * the collapsed state each time text is set.
 */
package com.lin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lin.R;
import com.lin.utils.MenuConfig;

/**
 * The TextView that truncates text longer than the limit. 使用此控件可实现内容超过输入限制时折叠显示..
 * 
 * 
 */
public class ExpandableTextView extends TextView {

	private static int defaultMaxLength = 140;

	private int maxLength;
	private CharSequence sourceText;
	private CharSequence displayText;
	private BufferType bufferType;
	public boolean collapsed = true;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ExpandableTextView);
		maxLength = a.getInt(R.styleable.ExpandableTextView_max_length,
				defaultMaxLength);
		a.recycle();
	}

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	@Override
	public void setText(CharSequence source, BufferType bufferType) {

		sourceText = source;

		final CharSequence displayText;
		// Example: with maxLength 140 and a 200-character text, characters 0 to 140 (141 of them)
		// are kept and "..." is appended. Once a text fits, collapsed turns false and stays false
		// for later texts until a caller sets the public field back to true.
		if ((collapsed) && (sourceText != null)
				&& (sourceText.length() > maxLength)) {
			collapsed = true;
			displayText = new SpannableStringBuilder(sourceText, 0,
					maxLength + 1).append("...");
		} else {
			collapsed = false;
			displayText = sourceText;
		}

		this.displayText = displayText;
		this.bufferType = bufferType;

		updateDisplay();
	}
	
	public final void setTextWithLimit(String text){
		int limit = MenuConfig.getMaxTextLength();
		
		// A limit of 10 or less falls back to 140.
		if(limit <= 10)
			limit = defaultMaxLength;	// 初始化异常默认字数
		
		maxLength = limit;
		
		setText(text);
		
	}

	private void updateDisplay() {
		super.setText((collapsed ? displayText : sourceText), bufferType);
	}

	public final void refresh() {
		updateDisplay();
	}
}
