/*
 * Callback set that concrete loaders implement. List loaders report through onLoaderFinish and
 * onCacheLoader, and single-response loaders through onLoaderDataFinish. Transport failures go to
 * onLoaderError, and server results other than 1 go to onLoaderFail.
 */
package com.lin.data;

import com.lin.entity.BaseListEntity;
import com.lin.entity.MBaseMsgEntity;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;

import java.util.ArrayList;

public abstract class DataLoaderManager<V> implements BaseLoader<LoaderModel>{
	public abstract void onLoaderDataFinish(boolean notify,MBaseMsgEntity <V>result);
	public abstract void onLoaderFinish(boolean notify,BaseListEntity<V> result);
	public abstract void onLoaderError(HttpRequest request, HttpResponse response);
	public abstract void onLoaderFail(MBaseMsgEntity error);
	public abstract void onCacheLoader(ArrayList<V> list) ;
	
}
