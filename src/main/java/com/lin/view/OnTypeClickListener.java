package com.lin.view;

import com.lin.entity.TypeEntity;

/**
 * Set on a TypeLayout through setOnTypeClickListener. It receives the entity of each tapped tag.
 */
public interface OnTypeClickListener {

    /**
     * 点击类型标签时回调
     * @param typeEntity 被点击的标签对应的entity
     */
	void onTypeClick(TypeEntity typeEntity);
}
