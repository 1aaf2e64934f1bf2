/*
 * Appends categories, each inflated from category_item with its name and a grid of type labels
 * laid out two per row. Each label view carries its TypeEntity as a tag, and clicks are passed to
 * the registered OnTypeClickListener. setData adds one category with a 10dp bottom margin and its
 * whitetop view shown; addCategory can be called again to append more.
 */
package com.lin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lin.entity.TypeBaseEntity;
import com.lin.entity.TypeEntity;
import com.lin.R;
import com.lin.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 按分类展示类型标签的自定义视图，
 * 
 * 
 */
public class TypeLayout extends LinearLayout implements OnClickListener {

	private LayoutInflater inflater;

	private Context context;

	private OnTypeClickListener clickListener;

	public TypeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TypeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TypeLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public final void setData(TypeBaseEntity data) {
		addCategory(data,10,true);
	}
	
	/**
	 * 添加分类视图
	 * 
	 * @param data
	 * @param bottomMargin
	 * @param hasTitle
	 * @return 分类中放置标签的容器
	 */
	public final LinearLayout addCategory(TypeBaseEntity data, int bottomMargin,boolean hasTitle) {

		// data.data must not be null; an empty list adds the category with an empty grid.
		final int length = data.data.size();
		final ArrayList<TypeEntity> list = data.data;

		LinearLayout transparentTab = null;

		/** 分类 */
		View category_item = inflater.inflate(R.layout.category_item, null);
		TextView categoryName = (TextView) category_item
				.findViewById(R.id.category_item_categoryName);

		categoryName.setText(data.categoryName);

		/** 分类中的单个tab */
		LinearLayout category_item_grid = (LinearLayout) category_item
				.findViewById(R.id.category_item_grid);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// bottomMargin is given in dp; setData's 10 becomes 10dp in pixels.
		layoutParams.bottomMargin = DisplayUtils.dpToPx(context, bottomMargin);

		addView(category_item, layoutParams);
		// The grid itself handles no clicks; only the bound label views have listeners.
		category_item_grid.setClickable(false);
		
		if(!hasTitle)
			category_item.findViewById(R.id.category_item_whitetop).setVisibility(GONE);

		for (int i = 0; i < length; ++i) {
			// Even indexes start a new row, a transparent_tab followed by a 1px classify_Line
			// divider, and fill its first slot; odd indexes fill the second slot of the row made
			// just before. Example: 5 labels give rows (0,1), (2,3) and (4, empty).
			if (i % 2 == 0) {
				transparentTab = (LinearLayout) inflater.inflate(
						R.layout.transparent_tab, null);
				category_item_grid.addView(transparentTab,
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));

				TextView grayline = new TextView(context);
				grayline.setBackgroundColor(getResources().getColor(
						R.color.classify_Line));
				category_item_grid.addView(grayline, new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								1));

				View labelImgButton = transparentTab.findViewById(R.id.layout_tab);
				TextView labelImgTextView = (TextView) transparentTab
						.findViewById(R.id.labelImgTextView);
				bindItem(labelImgButton, labelImgTextView, list.get(i));
			} else {
				View labelImgButton = transparentTab.findViewById(R.id.layout_tab_second);
				TextView labelImgTextView = (TextView) transparentTab
						.findViewById(R.id.labelImgTextView_second);
				bindItem(labelImgButton, labelImgTextView, list.get(i));
			}
		}

		// 当分类中的标签是单数时,隐藏最后一行的第二个标签并把其背景设为白色
		if (length % 2 != 0) {
			transparentTab.findViewById(R.id.labelImgTextView_second)
					.setVisibility(View.INVISIBLE);
			transparentTab.findViewById(R.id.layout_tab_second)
					.setBackgroundColor(Color.WHITE);
		}

		return category_item_grid;
	}

	private void bindItem(View layout, TextView textView, TypeEntity data) {
		// The tag is what onClick reads back, so each bound label carries its own entity.
		layout.setTag(data);
		layout.setOnClickListener(this);
		textView.setText(data.name);
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when no listener is registered or the tag is not a TypeEntity.
		if ((this.clickListener != null) && (v.getTag() != null)
				&& (v.getTag() instanceof TypeEntity)) {
			this.clickListener.onTypeClick((TypeEntity) v.getTag());
		}
	}

	public final void setOnTypeClickListener(OnTypeClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
    protected void dispatchSetPressed(boolean pressed){
    	super.dispatchSetPressed(pressed);
    	return;
    }  

	/**
	 * Pressed state is forced off, so the whole layout never shows a pressed look;
	 * dispatchSetPressed above only defers to LinearLayout.
	 */
	@Override
    public void setPressed(boolean pressed){
    	super.setPressed(false);
    }
}
