/*
 * Static helpers plus an instance that sends server requests on behalf of one fragment. Settings
 * are stored in PrefStore as integer indexes or flags. The *Value methods turn a stored index into
 * a number from a string-array resource, falling back to entry 0 or a built-in default. The
 * instance methods build form posts through buildRequest, which adds the session id header, and
 * pass each post to a callback class that keeps this helper as owner. On success that callback
 * reads the owner's fragment and the textListener or objectListener set on it. Other helpers cover
 * hex serialization, emoji spans, bitmap saving and traffic deltas.
 */
package com.lin.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.Toast;

import com.lin.R;
import com.lin.app.MApplication;
import com.lin.entity.CookieData;
import com.lin.http.apache.FormRequest;
import com.lin.http.util.MultipartUtils;
import com.lin.session.PrefStore;
import com.lin.session.SessionManager;
import com.lin.settings.SettingItem;
import com.lin.ui.BaseFragment;
import com.lin.utils.AppDirectories;
import com.lin.utils.DataUtils;
import com.lin.utils.EmojiResourceMap;
import com.lin.utils.MenuConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import u.aly.bE;
import u.aly.cd;

public class ApiHelper {
	/**
	 * The fragment that toasts are shown in; callbacks read it through owner.fragment and check it
	 * with DataUtils.checkFragment before using its activity.
	 */
	BaseFragment fragment;

	/**
	 * Null and "" count as blank; a string of spaces does not.
	 */
	public static boolean isBlank(String str) {
		return null == str || "".equals(str);
	}

	// Reverses toHex: every two letters 'a'..'p' form one byte.
	public static byte[] hexToBytes(String hex) {
		// The output is half the input length, so the input must have even length. E.g. "pa" gives
		// one byte: ('p'-'a') is 15, shifted to 240, plus 0, which wraps to -16 (0xF0) in a byte.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length(); i += 2) {
			// += works because a new byte array starts at zero; the two adds fill the high nibble,
			// then the low one.
			bytes[i / 2] += (hex.charAt(i) - 'a') << 4;
			bytes[i / 2] += hex.charAt(i + 1) - 'a';
		}
		return bytes;
	}

	// Each byte becomes two letters 'a'..'p', high nibble first.
	public static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// The mask after the shift drops the sign bits, so -16 gives 15 ('p') then 0 ('a'),
			// i.e. "pa", which hexToBytes reads back to -16.
			sb.append((char) ('a' + ((bytes[i] >> 4) & 0xF)));
			sb.append((char) ('a' + (bytes[i] & 0xF)));
		}
		return sb.toString();
	}

	/**
	 * Null gives "" and any failure gives null, so a caller can tell an absent object from a
	 * failed write; deserializeFromHex reads the result back.
	 */
	public static String serializeToHex(Serializable object) {
		try {
			if (object == null) {
				return "";
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Closing before toByteArray flushes the stream's buffered data into baos.
			oos.close();
			return toHex(baos.toByteArray());
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Null, empty, odd-length (which throws inside hexToBytes, within the try) or unreadable input
	 * all return null instead of throwing.
	 */
	public static Object deserializeFromHex(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(hexToBytes(hex));
			ObjectInputStream ois = new ObjectInputStream(bais);
			return ois.readObject();
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * The stored value is an index into settings_font_size_values, not a size; the default index
	 * is 5.
	 */
	public static int getFontSize() {
		return PrefStore.getInstance(MApplication.getInstance()).getInt("setting_font_size", 5);
	}

	/**
	 * An index out of range picks entry 0, and an empty array gives 18. E.g. a stored 5 with a
	 * four-entry array reads entry 0. A non-numeric entry makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static int getFontSizeValue(Resources res) {
		int v = 18;
		String[] values = res.getStringArray(R.array.settings_font_size_values);
		int index = getFontSize();
		if (index >= values.length || index < 0) {
			index = 0;
		}
		if (values.length > 0) {
			v = Integer.valueOf(values[index]);
		}
		return v;
	}

	public static void setFontSize(int value) {
		PrefStore.getInstance(MApplication.getInstance()).putInt("setting_font_size", value);
	}

	public static int getListFontSize() {
		return PrefStore.getInstance(MApplication.getInstance()).getInt("setting_listfont_size", 3);
	}

	/**
	 * Reads the same array as getFontSizeValue, with default index 3 and 16 when the array is
	 * empty.
	 */
	public static int getListFontSizeValue(Resources res) {
		int v = 16;
		String[] values = res.getStringArray(R.array.settings_font_size_values);
		int index = getListFontSize();
		if (index >= values.length || index < 0) {
			index = 0;
		}
		if (values.length > 0) {
			v = Integer.valueOf(values[index]);
		}
		return v;
	}

	public static void setListFontSize(int value) {
		PrefStore.getInstance(MApplication.getInstance()).putInt("setting_listfont_size", value);
	}

	public static int getLineSpacing() {
		return PrefStore.getInstance(MApplication.getInstance()).getInt("setting_line_spacing", 4);
	}

	/**
	 * Indexes settings_line_spacing_values with default index 4; an empty array gives 3.
	 */
	public static int getLineSpacingValue(Resources res) {
		int v = 3;
		String[] values = res.getStringArray(R.array.settings_line_spacing_values);
		int index = getLineSpacing();
		if (index >= values.length || index < 0) {
			index = 0;
		}
		if (values.length > 0) {
			v = Integer.valueOf(values[index]);
		}
		return v;
	}

	public static void setLineSpacing(int value) {
		PrefStore.getInstance(MApplication.getInstance()).putInt("setting_line_spacing", value);
	}

	/**
	 * An index into max_num_index (default 3), resolved by getMaxNumValue.
	 */
	public static int getMaxNum() {
		return PrefStore.getInstance(MApplication.getInstance()).getInt("setting_max_num", 3);
	}

	public static void setMaxNum(int value) {
		PrefStore.getInstance(MApplication.getInstance()).putInt("setting_max_num", value);
	}

	/**
	 * An index into cache_page_count (default 1), resolved by getCachePageCountValue.
	 */
	public static int getCachePageCount() {
		return PrefStore.getInstance(MApplication.getInstance()).getInt("setting_cache_page", 1);
	}

	/**
	 * The character limit at the stored max_num_index entry; a bad index picks entry 0, and an
	 * empty array gives 140.
	 */
	public static int getMaxNumValue(Resources res) {
		return valueAt(res.getStringArray(R.array.max_num_index), getMaxNum(), 140);
	}

	/**
	 * The page count at the stored cache_page_count entry; a bad index picks entry 0, and an
	 * empty array gives 3.
	 */
	public static int getCachePageCountValue(Resources res) {
		return valueAt(res.getStringArray(R.array.cache_page_count), getCachePageCount(), 3);
	}

	/**
	 * Shared by the two methods above. An index outside 0..length-1 reads values[0], e.g. index 7
	 * on three entries. Only an empty array returns otherwise.
	 */
	private static int valueAt(String[] values, int index, int otherwise) {
		if (values.length == 0) {
			return otherwise;
		}
		return Integer.valueOf(values[index >= values.length || index < 0 ? 0 : index]);
	}

	public static void setCachePageCount(int value) {
		PrefStore.getInstance(MApplication.getInstance()).putInt("setting_cache_page", value);
	}

	/**
	 * From here on the settings store raw ints or booleans; each getter's second argument is
	 * returned while the key is unset.
	 */
	public static int getImageState() {
		return PrefStore.getInstance(MApplication.getInstance()).getInt("setting_image_state", 0);
	}

	public static void setImageState(int value) {
		PrefStore.getInstance(MApplication.getInstance()).putInt("setting_image_state", value);
	}

	public static int getShareImage() {
		return PrefStore.getInstance(MApplication.getInstance()).getInt("setting_share_image", 0);
	}

	public static void setShareImage(int value) {
		PrefStore.getInstance(MApplication.getInstance()).putInt("setting_share_image", value);
	}

	public static int getUpdateState() {
		return PrefStore.getInstance(MApplication.getInstance()).getInt("setting_update_state", 0);
	}

	public static void setUpdateState(int value) {
		PrefStore.getInstance(MApplication.getInstance()).putInt("setting_update_state", value);
	}

	/**
	 * Sdcard cache, comment loading, comment icons and messages default to true; big images
	 * default to false.
	 */
	public static boolean isSdcardCache() {
		return PrefStore.getInstance(MApplication.getInstance()).getBoolean("setting_sdcard_cache", true);
	}

	public static void setSdcardCache(boolean value) {
		PrefStore.getInstance(MApplication.getInstance()).putBoolean("setting_sdcard_cache", value);
	}

	public static boolean isBigImage() {
		return PrefStore.getInstance(MApplication.getInstance()).getBoolean("setting_big_image", false);
	}

	public static void setBigImage(boolean value) {
		PrefStore.getInstance(MApplication.getInstance()).putBoolean("setting_big_image", value);
	}

	public static boolean isLoadComment() {
		return PrefStore.getInstance(MApplication.getInstance()).getBoolean("setting_load_comment", true);
	}

	public static void setLoadComment(boolean value) {
		PrefStore.getInstance(MApplication.getInstance()).putBoolean("setting_load_comment", value);
	}

	public static boolean isCommentIcon() {
		return PrefStore.getInstance(MApplication.getInstance()).getBoolean("setting_comment_icon", true);
	}

	public static void setCommentIcon(boolean value) {
		PrefStore.getInstance(MApplication.getInstance()).putBoolean("setting_comment_icon", value);
	}

	public static boolean isShowMsg() {
		return PrefStore.getInstance(MApplication.getInstance()).getBoolean("setting_show_msg", true);
	}

	public static void setShowMsg(boolean value) {
		PrefStore.getInstance(MApplication.getInstance()).putBoolean("setting_show_msg", value);
	}

	/**
	 * Read by PostReplyCallback when a reply succeeds. The callback reads the field when the
	 * response arrives, so whichever listener is set at that moment is called.
	 */
	TextResultListener textListener;
	/**
	 * Read by FavoriteCallback, which passes it the favorited object, and by UploadImageCallback,
	 * which passes it the parsed User.
	 */
	ObjectResultListener objectListener;

	public final void setTextListener(TextResultListener textListener) {
		this.textListener = textListener;
	}

	public final void setObjectListener(ObjectResultListener objectListener) {
		this.objectListener = objectListener;
	}

	public ApiHelper(BaseFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * offset counts from the least significant bit, 0..7 within a byte. E.g. setBit(1, 3, true)
	 * gives 9, and setBit(9, 0, false) gives 8.
	 */
	public static byte setBit(byte b, int offset, boolean isOn) {
		return (byte) (isOn ? b | (1 << offset) : b & ~(1 << offset));
	}

	/**
	 * E.g. isBitSet(9, 3) is true and isBitSet(9, 1) is false.
	 */
	public static boolean isBitSet(byte b, int offset) {
		return (b & (1 << offset)) != 0;
	}

	/**
	 * Form-posts params to url with a header map that addSessionId builds fresh; it holds the
	 * session id when a session exists.
	 */
	public static FormRequest buildRequest(String url, Map<String, String> params, Map<String, String> header) {
		return FormRequest.post(url, params, addSessionId(null));
	}

	/**
	 * Adds the session id to header, changing the caller's map when one is given, then copies each
	 * entry into a NameValuePair. A null value becomes the string "null" through String.valueOf.
	 */
	public static FormRequest buildPostRequest(String url, InputStream body, Map<String, String> header) {
		header = addSessionId(header);
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		if (header != null && !header.isEmpty()) {
			for (String key : header.keySet()) {
				NameValuePair nvp = new BasicNameValuePair(key, String.valueOf(header.get(key)));
				headers.add(nvp);
			}
		}
		return new FormRequest(url, "POST", body, headers);
	}

	/**
	 * Changes and returns the given map, or a new map for null. With no session the map comes back
	 * without adding a sessionId key; with a session any existing sessionId is overwritten.
	 */
	public static Map<String, String> addSessionId(Map<String, String> headerParams) {
		if (headerParams == null) {
			headerParams = new HashMap<String, String>();
		}
		SessionManager sessionManager = SessionManager.getInstance(MApplication.getInstance());
		CookieData cookie = sessionManager.getSession();
		if (cookie != null) {
			headerParams.put("sessionId", cookie.sessionId);
		}
		return headerParams;
	}

	/**
	 * Writes the bitmap as a PNG to cacheDir + title + ".png" and returns that path, or "" on any
	 * failure. cacheDir is joined directly, so it needs a trailing separator. An existing file is
	 * overwritten. PNG is lossless, so the quality argument 90 has no effect.
	 */
	public static String saveBitmap(Bitmap bitmap, String title) {
		String path = AppDirectories.cacheDir + title + ".png";
		File f = new File(path);
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			path = "";
			e.printStackTrace();
			// Closing here covers failures after the stream opened, such as in compress or flush.
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException closeFailed) {
					closeFailed.printStackTrace();
				}
			}
		}
		return path;
	}

	/**
	 * Request type 204. PostReplyCallback toasts the server's text and then passes the original
	 * text, not the server's, to textListener.
	 */
	public final void sendReply(String myId, String awkwardId, String text) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "204");
		map.put("userId", myId);
		map.put("awkwardId", awkwardId);
		map.put("content", text);

		FormRequest request = buildRequest("http://api.example/napi.action?m=index", map, null);
		BaseFragment.getApiClient().execute(request, new PostReplyCallback(this, fragment, text));
	}

	/**
	 * Type 207 with issave "1" and no user id. markSavedByUser sends the same type with issave "2"
	 * plus the user id. Both callbacks only toast the reply.
	 */
	public final void markSaved(String awkwardId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "207");
		map.put("awkwardId", awkwardId);
		map.put("issave", "1");

		FormRequest request = buildRequest("http://api.example/napi.action?m=index", map, null);
		BaseFragment.getApiClient().execute(request, new MarkSavedCallback(this, fragment));
	}

	public final void markSavedByUser(String myId, String awkwardId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "207");
		map.put("userId", myId);
		map.put("awkwardId", awkwardId);
		map.put("issave", "2");

		FormRequest request = buildRequest("http://api.example/napi.action?m=index", map, null);
		BaseFragment.getApiClient().execute(request, new MarkSavedByUserCallback(this, fragment));
	}

	/**
	 * MenuConfig.nameSet serves as the set of categories already favorited. A known category only
	 * toasts already_favorite and sends nothing. Otherwise type 208 is posted, and
	 * FavoriteCallback adds the category on success, so a repeat call stops here. object is not
	 * sent; it is handed back to objectListener.
	 */
	public final void addFavorite(String category, Object object) {
		if (MenuConfig.nameSet.contains(category)) {
			if (DataUtils.checkFragment(fragment)) {
				Toast.makeText(fragment.getActivity(), R.string.already_favorite, 500).show();
			}
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "208");
		map.put("awkwardId", category);

		FormRequest request = buildRequest("http://api.example/napi.action?m=index", map, null);
		BaseFragment.getApiClient().execute(request, new FavoriteCallback(this, fragment, category, object));
	}

	/**
	 * Builds a multipart body with a random UUID boundary and posts it to the saveImage action.
	 * buildPostRequest merges the boundary headers with the session id. Any exception while
	 * building toasts request_failure and sends nothing.
	 */
	public final void uploadImage(HashMap<String, String> map, String successMessage, String filePath) {
		FormRequest request = null;
		try {
			String boundary = UUID.randomUUID().toString();
			InputStream body;
			if (filePath != null) {
				// Puts into the caller's map the text after the last dot as suffix, e.g.
				// "/x/a.jpg" gives "jpg". A path without a dot yields the whole path.
				map.put("suffix", filePath.substring(filePath.lastIndexOf(".") + 1));
				body = MultipartUtils.buildMultipartStream(map, filePath, "photo", boundary);
			} else {
				body = MultipartUtils.buildMultipartStream(map, null, null, boundary);
			}

			request = buildPostRequest("http://api.example/napi.action?m=saveImage", body,
					MultipartUtils.createHeaders(boundary));
		} catch (Exception e) {
			e.printStackTrace();
			if (DataUtils.checkFragment(fragment)) {
				Toast.makeText(fragment.getActivity(), R.string.request_failure, Toast.LENGTH_SHORT).show();
			}
		}
		if (request != null) {
			BaseFragment.getApiClient().execute(request, new UploadImageCallback(this, successMessage));
		}
	}

	// Replaces every [name] tag in the text with its emoji drawable.
	public static SpannableString buildEmojiText(String content, Resources resource, int size) {
		// Null content gives an empty spannable with no spans.
		SpannableString txt = content != null ? new SpannableString(content) : new SpannableString("");
		if (content != null) {
			Pattern pat = Pattern.compile("\\[[^\\]]+\\]");
			Matcher mc = pat.matcher(content);
			// pre and charsLen are offsets into the original text, while content is cut after each
			// match and rescanned. The previous tag's end (pre + preTag.length()) plus the
			// position of '[' in the remaining text gives the next tag's start. E.g. for
			// "ab[x]cd[y]" the first span is 2..5; content becomes "cd[y]", so the second tag
			// starts at 5 + 2 = 7 and spans 7..10.
			int pre = 0;
			int charsLen = 0;
			String preTag = "";
			while (mc.find()) {
				charsLen = (pre + preTag.length());
				pre = charsLen + content.indexOf("[");
				charsLen = pre + mc.group().length() - 1;
				preTag = mc.group();
				String key = mc.group();
				// A lookup or drawable failure throws into the catch, which leaves that tag as
				// plain text; the loop goes on to the next tag.
				try {
					Drawable emoji = resource.getDrawable(EmojiResourceMap.stickerIds.get(key.substring(1,
							key.length() - 1)));
					if (emoji != null) {
						// Each emoji is drawn size by size pixels and aligned to the bottom of the
						// line.
						emoji.setBounds(0, 0, size, size);
						txt.setSpan(new ImageSpan(emoji, ImageSpan.ALIGN_BOTTOM), pre,
								charsLen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				content = content.substring(content.indexOf(mc.group()) + mc.group().length());
				mc = pat.matcher(content);
			}
		}
		return txt;
	}

	/**
	 * Shows the option name at selectedIndex. An index out of range shows optionNames[0], e.g.
	 * index 4 of three names, and an empty array shows "".
	 */
	public static SettingItem createEntry(int type, int titleRes, String[] optionNames, int selectedIndex) {
		String value = "";
		if (selectedIndex >= optionNames.length || selectedIndex < 0) {
			selectedIndex = 0;
		}
		if (optionNames.length > 0) {
			value = optionNames[selectedIndex];
		}
		return new SettingItem(type, titleRes, value);
	}

	// Returns the app's traffic since the previous call, or null when it cannot be measured.
	public static bE getTrafficStats(Context context) {
		bE trafficData;
		try {
			trafficData = new bE();
			// TrafficStats is reached by reflection; any failure, including a missing class or
			// method, lands in the catch and returns null.
			Class c = Class.forName("android.net.TrafficStats");
			Method getUidRxBytes = c.getMethod("getUidRxBytes", new Class[] { Integer.TYPE });
			Method getUidTxBytes = c.getMethod("getUidTxBytes", new Class[] { Integer.TYPE });
			long[] traffics = null;
			int appuid = context.getApplicationInfo().uid;
			if (appuid == -1) {
				traffics = null;
			} else {
				traffics = new long[] { ((Long) getUidRxBytes.invoke(null, new Object[] { Integer.valueOf(appuid) }))
						.longValue(),
						((Long) getUidTxBytes.invoke(null, new Object[] { Integer.valueOf(appuid) })).longValue() };
			}
			// Totals of zero or less return null before the stored baseline changes.
			if ((traffics[0] <= 0L) || (traffics[1] <= 0L)) {
				return null;
			}
			SharedPreferences prefs = getUmengPrefs(context);
			long predntr = prefs.getLong("dntr", -1L);
			long preuptr = prefs.getLong("uptr", -1L);

			// The current totals are stored before the previous ones are checked. So the first
			// call saves a baseline and returns null, and the next call measures from it.
			prefs.edit().putLong("uptr", traffics[1]).putLong("dntr", traffics[0]).commit();
			if ((preuptr <= 0L) || (predntr <= 0L)) {
				return null;
			}
			// E.g. stored dntr 1000 and uptr 400 with current totals 1500 and 600 give deltas of
			// 500 received and 200 sent. A delta of zero or less, as when the totals fall below
			// the baseline, returns null.
			traffics[0] -= predntr;
			traffics[1] -= preuptr;

			if ((traffics[0] <= 0L) || (traffics[1] <= 0L)) {
				return null;
			}

			// The deltas are narrowed to int; the received delta goes to b and the sent delta to
			// a.
			trafficData.b((int) traffics[0]);
			trafficData.a((int) traffics[1]);
		} catch (Exception e) {
			cd.d("MobclickAgent", "sdk less than 2.2 has get no traffic");
			return null;
		}

		return trafficData;
	}

	public static SharedPreferences getPrefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * A fixed preferences file that also holds the dntr and uptr baseline used by getTrafficStats.
	 */
	public static SharedPreferences getUmengPrefs(Context context) {
		return context.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
	}

	public static boolean isHoneycombOrLater() {
		// True from API level 11.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * The three id getters differ only in the name string they pass to the same call.
	 */
	public static int getUmengIconId(Context context) {
		return u.a.c.a(context).a("umeng_common_icon_view");
	}

	public static int getRichContinueId(Context context) {
		return u.a.c.a(context).a("umeng_common_rich_notification_continue");
	}

	public static int getRichCancelId(Context context) {
		return u.a.c.a(context).a("umeng_common_rich_notification_cancel");
	}

}
