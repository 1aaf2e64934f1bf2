/*
 * Drives a paged list shown in a PullListLayout. Retry, load-more and refresh callbacks from the
 * layout set pageNo, isFirst and isRefresh on the shared LoaderModel and then call loadData.
 * loadData adds the paging params, sends a request that may use a cache, and in its callback
 * merges rows into the shared list and updates the footer. Subclasses give the same list to their
 * adapters, so they only have to notify them in onLoaderFinish and onCacheLoader. initLayout must
 * run before loadData or onCreateView, because both use pullLayout.
 */
package com.lin.data;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lin.entity.BaseListEntity;
import com.lin.entity.MBaseMsgEntity;
import com.lin.http.apache.FormRequest;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.pull.PullListLayout;
import com.lin.pull.PullRefreshListener;
import com.lin.request.callback.DefaultRequestCallback;
import com.lin.social.ApiHelper;
import com.lin.ui.BaseFragment;
import com.lin.utils.DataUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class BaseListLoaderData<V> extends DataLoaderManager<V> {
	/**
	 * Set by initLayout; every UI update in this class goes through it.
	 */
	public PullListLayout pullLayout;
	/**
	 * Rows from all loaded pages, in order. Subclass adapters wrap this same instance, so it is
	 * only cleared and appended in place, never reassigned.
	 */
	public ArrayList<V> list = new ArrayList<V>();
	/**
	 * Set before each request and cleared in both callbacks; onMoreClick starts nothing while it
	 * is true.
	 */
	boolean isLoading;
	/**
	 * The request in flight; it is cancelled before a new one is sent and in onDestroyView, so a
	 * stale callback cannot update the list.
	 */
	private FormRequest req;
	public BaseFragment mFragment;
	LoaderModel dataModel;

	/**
	 * Scroll state saved in onPause and restored in onCreateView when rows are still held.
	 */
	private int lastPosition;
	private int paddingTop;

	public BaseListLoaderData(BaseFragment mFragment, LoaderModel dataModel) {
		super();
		this.mFragment = mFragment;
		this.dataModel = dataModel;
	}

	public void initLayout(PullListLayout pullLayout) {
		this.pullLayout = pullLayout;
		pullLayout.setLoadMoreListener(new PullRefreshListener() {

			@Override
			public void onRetry() {
				// Retry restarts as a first load, so the callback clears the list and may show the
				// empty or error view.
				dataModel.pageNo = 1;
				dataModel.isFirst = true;
				list.clear();
				loadData(dataModel);
			}

			@Override
			public boolean onMoreClick() {
				// Loading more needs existing rows or isReturn true; in the latter case the first
				// load was skipped, so page 1 is fetched now.
				boolean canLoad = (list.size() != 0 || isReturn(dataModel));

				// Returns false when a request was started and true when nothing was requested.
				// isLastPage may mark the end as a side effect: with pageSize 20 and 45 rows, 45 %
				// 20 = 5, so paging stops. With 40 rows, pageNo goes from 2 to 3.
				if (canLoad && !isLoading && hasMore() && !isLastPage()) {
					Log.e("dev", "onMoreClick" + dataModel.pageNo);
					dataModel.isFirst = false;
					// pageNo is advanced before the request and stepped back if the request fails.
					dataModel.pageNo = list.size() == 0 ? 1 : dataModel.pageNo + 1;
					loadData(dataModel);
					return false;
				}
				return true;
			}

			@Override
			public void onRefresh() {
				// isFirst stays false so the first-load UI branch is skipped. isRefresh makes the
				// callback clear the list and finish the pull header, and isLastPage is reset so
				// paging can resume.
				dataModel.isFirst = false;
				dataModel.pageNo = 1;
				dataModel.isRefresh = true;
				dataModel.isLastPage = false;
				loadData(dataModel);
			}

		});
	}

	@Override
	public void onStart(boolean isShowLoading) {

	}

	@Override
	public void onPause() {
		if (pullLayout != null) {
			// Saves the index of the first visible row and the pixel offset of its top.
			lastPosition = pullLayout.getListView().getFirstVisiblePosition();
			View view = pullLayout.getListView().getChildAt(0);
			if (view != null) {
				paddingTop = view.getTop();
			}
		}

	}

	@Override
	public void onStop() {

	}

	// 在重新进来的时候，判断是否已经有数据,如果已经有数据 ，就直接显示数据
	@Override
	public void onCreateView(boolean isAnimated) {

		// Rebuilds the screen from rows kept in memory instead of fetching again, for example when
		// the fragment view is recreated.
		if (list
				.size() > 0 && isAnimated && mFragment != null && mFragment.isActivityAlive()) {
			isLoading = false;
			if (lastPosition < 0)
				lastPosition = 0;

			// Position 1 is selected instead of 0 when pull is enabled, the same choice loadData
			// makes after a first load.
			if (lastPosition == 0 && pullLayout.getListView().isPullEnabled()) {
				pullLayout.getListView().setSelection(1);
			} else
				pullLayout.getListView().setSelectionFromTop(lastPosition,
						paddingTop);
			pullLayout.showContent();
			onCacheLoader(list);

			if (hasMore() && !dataModel.isLastPage) {
				if (isClickMore()) {
					pullLayout.showNoMore();
				} else
					pullLayout.showLoadMore();
			} else {
				pullLayout.removeFooter();
			}
			
		} else {
			// With no rows held, the model's isLoad flag decides between fetching and showing the
			// empty view.
			if (dataModel.isLoad)
				loadData(dataModel);
			else {
				pullLayout.showContent();
				pullLayout.showEmpty();
			}
		}
	}

	@Override
	public void onDestroyView() {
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
		// Without a loading screen, content and a load-more footer show at once. isReturn lets a
		// subclass skip the request and show the no-more footer instead.
		if (!model.isShowLoading){
			pullLayout.showContent();
			if(isReturn(model)){
				pullLayout.showNoMore();
				return;
			}
			pullLayout.showLoadMore();
		}
		// Only one request stays live, so an earlier page cannot land after a later one.
		if (req != null) {
			mFragment.getApiClient().cancel(req);
			req = null;
		}
		isLoading = true;
		
		// The shared params map is overwritten on each call, so it always carries the current
		// page.
		model.params.put("pageNo", model.pageNo + "");
		model.params.put("pageSize", model.pageSize + "");
		req = ApiHelper.buildRequest(model.url, model.params, null);
		String key = null;
		// Only the first cacheMax pages get a cache key. With cacheKey "c" and cacheMax 2, page 2
		// uses "c_2" and page 3 gets a null key.
		if (model.cacheKey != null && model.pageNo <= model.cacheMax) {
			key = model.cacheKey + "_" + model.pageNo;
		}
		mFragment.getApiClient().executeWithCache(key, model.cacheTime, req,
				new DefaultRequestCallback() {

					@Override
					public void onRequestFinish(HttpRequest request,
							HttpResponse response) {
						super.onRequestFinish(request, response);
						try {
							// If the activity is gone, the list and views are left untouched.
							if (mFragment == null
									|| !mFragment.isActivityAlive())
								return;
							// Only first loads and refreshes replace the rows; later pages are
							// appended.
							if (model.isFirst || model.isRefresh) {
								list.clear();
							}
							isLoading = false;

							// The subclass's getTokenType fixes the element type for Gson.
							BaseListEntity<V> result = (BaseListEntity<V>) DataUtils.parseJson(response.result(),
											getTokenType());
							if (result != null) {
								// A result of 1 means success. checkMore runs on the new page
								// first: with pageSize 20 and 12 rows returned, isLastPage is set
								// and the footer is removed.
								if (result.result == 1) {
									checkMore(result.data);
									list.addAll(result.data);
									// dataModel.isRefresh is still true here for a refresh,
									// because it is cleared further down.
									onLoaderFinish(dataModel.isRefresh,
											result);
								} else {
									if (DataUtils.checkFragment(mFragment))
										Toast.makeText(mFragment.getActivity(),
												result.msg, 500).show();
									onLoaderFail(new MBaseMsgEntity<V>(0,
											result.msg, result.msg));
								}
							}
							if (model.isFirst) {
								if (model.isShowLoading) {
									if (pullLayout.getListView().isPullEnabled())
										pullLayout.getListView().setSelection(1);
									else
										pullLayout.getListView().setSelection(
												0);

									pullLayout.showLoadingAnimated();
									// The empty view is shown only when the request succeeded and
									// the list is still empty.
									if (result != null && result.result == 1 && list.size()==0) {
										pullLayout.showEmpty();
									}
								} else if (pullLayout.getListView().isPullEnabled()) {
									pullLayout.getListView().setSelection(1);
								}

							} else if (model.isRefresh) {
								model.isRefresh = false;
								pullLayout.getListView().finishRefresh();
							}

							// The footer comes back after every response unless paging has ended.
							if (hasMore() && !dataModel.isLastPage) {
								if (isClickMore())
									pullLayout.showNoMore();
								else
									pullLayout.showLoadMore();
							}
						} catch (Exception e) {
							// Parse or cast failures end up here; the error view is shown only for
							// a first load, so a bad later page leaves existing rows visible.
							e.printStackTrace();
							if (model.isFirst) {
								pullLayout.showError();
							}

						}
					}

					@Override
					public void onRequestFailed(HttpRequest request,
							HttpResponse response) {
						super.onRequestFailed(request, response);
						if (mFragment == null || !mFragment.isActivityAlive())
							return;
						isLoading = false;
						// A first load with a loading screen shows the error view. A refresh
						// re-checks the current rows and closes the header. A failed load-more
						// steps pageNo back, so if page 3 fails it returns to 2 and the next click
						// asks for 3 again.
						if (model.isFirst && model.isShowLoading) {
							pullLayout.showError();
						} else {
							if (model.isRefresh) {
								checkMore(list);
								model.isRefresh = false;
								pullLayout.getListView().finishRefresh();
							} else {
								model.pageNo--;
								pullLayout.showNoMore();
								onLoaderError(request, response);
							}

						}
					}

				});

	}

	public boolean isLastPage() {
		// A row count that is not a multiple of pageSize means the last page was short. Once set,
		// the flag stays until onRefresh clears it.
		if (dataModel != null && list.size() % dataModel.pageSize != 0) {
			dataModel.isLastPage = true;
			pullLayout.removeFooter();
		}
		return dataModel.isLastPage;
	}

	public void checkMore(ArrayList<V> list) {
		// Marks the end when a page holds fewer than pageSize rows; a full page keeps paging open.
		if (list.size() < dataModel.pageSize) {
			dataModel.isLastPage = true;
			pullLayout.removeFooter();
		}
	}

	public void setLastPage(boolean isLastPage) {
		dataModel.isLastPage = isLastPage;
	}

	public boolean isFragmentExist() {
		return mFragment != null
				&& DataUtils.checkActivity(mFragment.getActivity());
	};

	@Override
	public boolean hasMore() {
		return true;
	}

	/**
	 * When a subclass returns true, the footer is shown with showNoMore where showLoadMore would
	 * otherwise be used.
	 */
	public boolean isClickMore() {
		return false;
	}

	public LoaderModel getLoaderModel() {
		return dataModel;
	}

	public abstract Type getTokenType();

	public abstract void addItem(V item);

	@Override
	public void onLoaderDataFinish(boolean notify, MBaseMsgEntity<V> result) {

	}

	/**
	 * Hook that lets a subclass skip a request; it is checked in loadData and onMoreClick.
	 */
	public boolean isReturn(LoaderModel model) {
		return false;
	}

}
