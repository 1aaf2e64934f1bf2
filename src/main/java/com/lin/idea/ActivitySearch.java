/*
 * Searches by keyword and shows the results in a list filled by PagedListLoader. A keyword passed
 * in the "keyword" extra is searched at once on load. After that the find button runs searches,
 * and the clear button only empties the input. search shows the progress view, and loadData hides
 * it when no initial keyword is given.
 */
package com.lin.idea;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lin.idea.c.BaseActivity;

import java.util.HashMap;

public class ActivitySearch extends BaseActivity implements OnClickListener {

	private EditText keywordInput;
	private Button searchButton;
	private ListView resultList;
	private String keyword;
	private String lastKeyword;
	private Button clearButton;

	@Override
	public final void initViews() {
		this.setContentView(R.layout.search_list);
		resultList = (ListView) findViewById(R.id.list_content);
		searchButton = (Button) findViewById(R.id.find);
		keywordInput = (EditText) findViewById(R.id.inputText);
		clearButton = (Button) findViewById(R.id.clear);
	}

	@Override
	public final void bindListeners() {
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	@Override
	public final void loadData() {
		keyword = getIntent().getStringExtra("keyword");
		keywordInput.setText(keyword);
		// Without an initial keyword nothing loads, so the progress view is hidden here.
		if (keyword != null && !keyword.equals("")) {
			search(keyword);
		} else {
			findViewById(R.id.progress).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			keyword = keywordInput.getText().toString().trim();
			// The input is trimmed first, so all-space input counts as empty; input over 200
			// characters is refused.
			if (keyword.equals("")) {
				Toast.makeText(this, R.string.keyword_empty, Toast.LENGTH_SHORT).show();
			} else if (keyword.length() > 200) {
				Toast.makeText(this, R.string.keyword_too_long, Toast.LENGTH_SHORT).show();
			} else if(lastKeyword == null 
					|| !lastKeyword.equalsIgnoreCase(keyword)){
				// A keyword equal to the last one ignoring case is not searched again, so "Cat"
				// after "cat" does nothing. lastKeyword is set only here, so the first button
				// search runs even when it repeats the intent's keyword.
				search(keyword);
				((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(keywordInput.getWindowToken(),
								0);
				lastKeyword = keyword;
			}
		} else if (v == clearButton) {
			keywordInput.setText("");
		}
	}

	private void search(String keyword) {
		// Shows the progress view before the request is built; the loader is given the list to
		// fill.
		findViewById(R.id.progress).setVisibility(View.VISIBLE);
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("type", "25");
		//是否详细加载
		values.put("detail", "1");
		//是否取得计数
		values.put("isComment", "1");
		int size = 5;
		values.put("cNum", String.valueOf(size));
		values.put("keyword", keyword);
		values.put("flag","0");
		PagedListLoader.load(values, this, resultList);
	}
}
