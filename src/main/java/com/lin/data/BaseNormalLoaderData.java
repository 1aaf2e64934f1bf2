/*
 * Loads one non-paged response for a fragment. onStart calls loadData. The callback parses the
 * body with getTokenType and passes a result of 1 to onLoaderDataFinish and any other result to
 * onLoaderFail. onStop cancels the pending request. Retry from the layout sets isFirst, so the
 * next response ends the loading animation or shows the error view. initLayout must be called
 * before onStart.
 */
package com.lin.data;

import com.lin.entity.BaseListEntity;
import com.lin.entity.MBaseMsgEntity;
import com.lin.http.apache.FormRequest;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.pull.PullBaseLayout;
import com.lin.pull.RetryListener;
import com.lin.request.callback.DefaultRequestCallback;
import com.lin.social.ApiHelper;
import com.lin.ui.BaseFragment;
import com.lin.utils.DataUtils;

import java.lang.reflect.Type;

public abstract class BaseNormalLoaderData<V> extends DataLoaderManager<V> {
	public PullBaseLayout pullLayout;
	/**
	 * Only one request stays live; it is cancelled before a new send and in onStop.
	 */
	private FormRequest req;
	public BaseFragment mFragment;
	LoaderModel dataModel;

	public BaseNormalLoaderData(BaseFragment mFragment, LoaderModel dataModel) {
		super();
		this.mFragment = mFragment;
		this.dataModel = dataModel;
	}

	public void initLayout(PullBaseLayout pullLayout) {
		this.pullLayout = pullLayout;
		this.pullLayout.setRetryListener(new RetryListener() {

			@Override
			public void onRetry() {
				dataModel.isFirst = true;
				loadData(dataModel);
			}
		});
	}

	@Override
	public void onStart(boolean isShowLoading) {
		loadData(dataModel);
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {
		if (req != null) {
			mFragment.getApiClient().cancel(req);
			req = null;
		}

	}

	@Override
	public void onResume() {

	}

	@Override
	public void loadData(final LoaderModel model) {
		if (req != null) {
			mFragment.getApiClient().cancel(req);
			req = null;
		}
		req = ApiHelper.buildRequest(model.url, model.params, null);
		mFragment.getApiClient().execute(req, new DefaultRequestCallback() {

			@Override
			public void onRequestFinish(HttpRequest request,
					HttpResponse response) {
				super.onRequestFinish(request, response);
				if (mFragment == null || !mFragment.isActivityAlive())
					return;

				// The parsed type comes from the subclass; a null result calls neither finish nor
				// fail.
				final MBaseMsgEntity<V> result = DataUtils.getGson().fromJson(response.result().toString(),getTokenType());
				if (result != null) {
					if (result.result == 1) {
						onLoaderDataFinish(false, result);
					} else {
						onLoaderFail(new MBaseMsgEntity<V>(0, result.msg,
								result.msg));
					}
				}
				// The loading animation is ended only for first loads, including retries.
				if (model.isFirst) {
					pullLayout.showLoadingAnimated();
				}

			}

			@Override
			public void onRequestFailed(HttpRequest request,
					HttpResponse response) {
				super.onRequestFailed(request, response);
				if (mFragment == null || !mFragment.isActivityAlive())
					return;
				// The error view appears only for a first load; onLoaderError is called in every
				// case.
				if (model.isFirst)
					pullLayout.showError();
				onLoaderError(request, response);
			}

		});

	}

	public boolean isFragmentExist() {
		return mFragment != null
				&& DataUtils.checkActivity(mFragment.getActivity());
	};

	public LoaderModel getLoaderModel() {
		return dataModel;
	}

	public abstract Type getTokenType();

	@Override
	public void onLoaderFinish(boolean notify, BaseListEntity<V> result) {

	}

}
