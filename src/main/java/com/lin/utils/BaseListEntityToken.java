/*
 * Subclasses Gson's TypeToken so that getType() keeps the full generic BaseListEntity<TypeEntity>
 * type.
 */
package com.lin.utils;

import com.google.gson.reflect.TypeToken;
import com.lin.entity.BaseListEntity;
import com.lin.entity.TypeEntity;

final class BaseListEntityToken extends TypeToken<BaseListEntity<TypeEntity>>{
}
