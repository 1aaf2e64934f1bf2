/*
 * List fragment that inflates a layout holding a PullListLayout and hands it, together with a
 * DateListLoadManager, to BaseListFragment. The title comes from the "title" query parameter of
 * the launching intent.
 */
package com.lin.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.lin.R;
import com.lin.data.BaseListLoaderData;
import com.lin.data.DateListLoadManager;
import com.lin.data.LoaderModel;
import com.lin.entity.DateEntity;
import com.lin.pull.PullListLayout;

import java.util.HashMap;

public class DateListFragment extends BaseListFragment<DateEntity>{
	    private PullListLayout listLayout;

		@Override
		public final View createView(LayoutInflater layoutInflater) {
			// createView runs before onViewCreated, so listLayout is already set when
			// BaseListFragment calls createListLayout.
			View view=layoutInflater.inflate(R.layout.fragment_date_list, null);
			this.listLayout=(PullListLayout) view.findViewById(R.id.pull_listview);
			return view;
		}

		@Override
		public final void bindView(View container) {
			
		}

		@Override
		public final void initialize() {
			
		}

		@Override
		public final String getTitle() {
			return (String) getQueryParameter("title");
		}

		@Override
		public final BaseListLoaderData<DateEntity> createLoader() {
			LoaderModel model=new LoaderModel(1, 20, "http://www.app.example/napi.action?m=index");
	        // The type parameter goes into a fresh map that is then copied into model.params,
	        // adding to whatever entries the model already holds.
	        HashMap<String, String> params=new HashMap<String, String>();
	        params.put("type", "210");
	        model.params.putAll(params);
			return new DateListLoadManager(this, model);
		}

		@Override
		public final PullListLayout createListLayout() {
			return listLayout;
		}

}
