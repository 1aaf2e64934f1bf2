/*
 * Searches for friends by keyword, with the same layout and input checks as the keyword search but
 * loading through a FriendListLoader. A "keyword" extra triggers an immediate search. The find
 * button runs later searches, skipping any that matches the previous keyword ignoring case.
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

import com.lin.c.FriendListLoader;
import com.lin.idea.c.BaseActivity2;

import java.util.HashMap;

public class ActivitySearchFriend extends BaseActivity2 implements OnClickListener {

	private EditText keywordInput;
	private Button searchButton;
	private ListView resultList;
	private String keyword;
	private String lastKeyword;
	private Button clearButton;
	private FriendListLoader friendLoader;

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
		// Created here rather than at its declaration, so every search, the initial one included,
		// needs loadData to have run first.
		friendLoader = new FriendListLoader();
		keyword = getIntent().getStringExtra("keyword");
		keywordInput.setText(keyword);
		if (keyword != null && !keyword.equals("")) {
			searchFriends();
		} else {
			findViewById(R.id.progress).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			keyword = keywordInput.getText().toString().trim();
			// Trimmed input that is empty or over 200 characters shows a toast and sends nothing.
			if (keyword.equals("")) {
				Toast.makeText(this, R.string.keyword_empty, Toast.LENGTH_SHORT).show();
			} else if (keyword.length() > 200) {
				Toast.makeText(this, R.string.keyword_too_long, Toast.LENGTH_SHORT).show();
			} else if(lastKeyword == null 
					|| !lastKeyword.equalsIgnoreCase(keyword)){
				// Same case-insensitive repeat check as ActivitySearch: "Tom" after "tom" sends no
				// request.
				searchFriends();
				((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(keywordInput.getWindowToken(),
								0);
				lastKeyword = keyword;
			}
		} else if (v == clearButton) {
			keywordInput.setText("");
		}
	}
	

	private void searchFriends() {
		findViewById(R.id.progress).setVisibility(View.VISIBLE);
		

		HashMap<String, String> values = new HashMap<String, String>();
		values.put("type", "48");
		// Reads the input box directly, so the query is the untrimmed text rather than the trimmed
		// keyword field. On the initial load the box holds the intent keyword.
		values.put("keyWord", keywordInput.getText().toString());
		values.put("isIcon", "1");
		//每次加载15条
		values.put("maxSize","15");
		friendLoader.load(values, this, resultList);
	}
}
