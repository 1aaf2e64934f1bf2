/*
 * Keeps the login session as a user id and session id in preferences, with a static in-memory
 * CookieData loaded on first use. saveSession writes both values and updates an already loaded
 * object in place. clearSession removes both and drops the cached one. getUser reads the User row
 * for the session's id through UserDao.
 */
package com.lin.session;

import android.content.Context;
import android.widget.Toast;

import com.lin.R;
import com.lin.db.UserDao;
import com.lin.entity.CookieData;
import com.lin.entity.User;
import com.lin.ui.BaseFragment;
import com.lin.utils.UriBuilder;

public final class SessionManager {
	private static SessionManager instance = null;
	private PrefStore prefs;
	private static Object lock = new Object();

	private static CookieData sessionData;

	public static SessionManager getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SessionManager(context);
				}
			}
		}
		return instance;
	}

	private SessionManager(Context context) {
		prefs = PrefStore.getInstance(context);
	}

	public final void saveSession(CookieData session) {
		prefs.putString("cookie_userId", session.userId);
		prefs.putString("cookie_sessionId", session.sessionId);
		// When nothing is loaded yet, the next getSession reads the new values from preferences.
		if (sessionData != null) {
			sessionData.sessionId = session.sessionId;
			sessionData.userId = session.userId;
		}
	}

	public final void clearSession() {
		prefs.remove("cookie_userId");
		prefs.remove("cookie_sessionId");
		sessionData = null;
	}

	public final CookieData getSession() {
		if (sessionData == null) {
			String userId = prefs.getString("cookie_userId");
			String sessionId = prefs.getString("cookie_sessionId");
			// A null result is not cached, so preferences are read again on the next call.
			sessionData = (userId == null || sessionId == null) ? null : new CookieData(userId, sessionId);
		}
		return sessionData;
	}

	public static boolean requireLogin(BaseFragment fragment) {
		boolean loggedin = false;
		SessionManager sm = SessionManager.getInstance(fragment.getActivity());

		if ((loggedin = sm.getSession() != null) == false) {
			// When not logged in, a hint is shown, the login fragment is opened and false is
			// returned.
			Toast.makeText(fragment.getActivity(), R.string.please_login_first, 500).show();
			fragment.openUrl(UriBuilder.buildUri("loginfragment", null));
		}

		return loggedin;
	}

	public final User getUser(Context context) {
		CookieData session = getSession();
		return (session != null) ? UserDao.getInstance(context).getUser(session.userId) : null;
	}

}
