/*
 * Sends friend requests for one fragment through ApiHelper.buildRequest, so each one carries the
 * session id header. Add and remove share request type 402 and differ only by flag 1 or 2. Block
 * uses type 403 without a flag. post pairs each request with a FriendActionCallback that holds the
 * action code 1, 2 or 3.
 */
package com.lin.social;

import java.util.HashMap;

import com.lin.http.apache.FormRequest;
import com.lin.ui.BaseFragment;

public class FriendActions {

	BaseFragment fragment;

	public FriendActions(BaseFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The int given here reaches the listener as its actionCode argument.
	 */
	private final void post(HashMap<String, String> map, int actionCode, IntResultListener listener) {
		FormRequest request = ApiHelper.buildRequest("http://api.example/napi.action?m=index", map, null);
		// Passing this as owner lets the callback read fragment when the response arrives.
		BaseFragment.getApiClient().execute(request, new FriendActionCallback(this, fragment, listener, actionCode));
	}

	public final void addFriend(String friendId, String myId, int param, IntResultListener listener) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "402");
		map.put("friendId", friendId);
		map.put("userId", myId);
		map.put("flag", "1");
		post(map, 1, listener);
	}

	public final void removeFriend(String friendId, String myId, int param, IntResultListener listener) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "402");
		map.put("friendId", friendId);
		map.put("userId", myId);
		map.put("flag", "2");
		post(map, 2, listener);
	}

	public final void blockFriend(String friendId, String myId, int param, IntResultListener listener) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "403");
		map.put("friendId", friendId);
		map.put("userId", myId);
		post(map, 3, listener);
	}

}
