/*
 * PullBaseLayout variant that inflates the same content_pull container and adds addFullView, which
 * places a view in the content section filling both width and height, unlike the wrap-content
 * height used by addContentView.
 */
package com.lin.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lin.R;

@SuppressLint("NewApi")
public class PullLinearLayout extends PullBaseLayout {


	public PullLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullLinearLayout(Context context) {
		super(context);
	}

	/** 创建整体的的线性布局 */
	@Override
	public final View createContentView(Context context) {
		return LayoutInflater.from(context)
				.inflate(R.layout.content_pull, null);
	}

	/** 添加一个全填充布局 */
	public final void addFullView(View childView) {
		// A null view is ignored.
		if (childView != null) {
			LayoutParams lparam = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			contentLayout.addView(childView, lparam);
		}
	}

}
