/*
 * Caches User records in the users table through one shared DatabaseManager. getInstance must run
 * before saveUser or getUser, because those static methods use the static manager that only the
 * constructor assigns; every caller in this code calls getInstance first. saveUser writes either
 * an update or an insert keyed by userId, and getUser reads one row back into a User. Both hold
 * the shared lock while they work.
 */
package com.lin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lin.entity.User;

/**
 * 用于用户信息的持久化实体
 *
 */
public final class UserDao {
	/**
	 * Only the first Context passed to getInstance is used; later calls return the same instance.
	 */
	private static UserDao instance;
	private static DatabaseManager manager;
	private static Object lock = new Object();

	private UserDao(Context context) {
		manager = new DatabaseManager(context);
	}

	public static UserDao getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new UserDao(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 保存用户信息
	 */
	public static void saveUser(User user) {
		// A user without a userId is skipped. The lookup below chooses between update and insert,
		// so saving the same userId again rewrites one row instead of adding another.
		if (null != user.userId) {
			synchronized (lock) {
				// 根据userId来查询是否有缓存
				Cursor c = manager.query(
						"select  * from users where userId=?",
						new String[] { user.userId });
				ContentValues values = new ContentValues();
				values.put("userId", user.userId);
				values.put("nickName", user.niceName);
				values.put("account", user.loginName);
				values.put("pwd", user.pwd);
				values.put("icon", user.icon);
				values.put("micon", user.micon);
				values.put("address", user.address);
				values.put("sign", user.say);
				values.put("sex", user.sex);

				if (c.getCount() > 0) {// 如果用户存在,更新
					manager.update("users", values, "userId=?",
							new String[] { user.userId });
				} else {// 新添加
					manager.insert("users", values);
				}
				c.close();
			}
		}
	}

	/**
	 * 获取单个用户信息
	 */
	public static User getUser(String userId) {
		User loginUser = null;
		if (null != userId) {
			synchronized (lock) {
				Cursor c = manager.query(
						"select  * from users where userId=?",
						new String[] { userId });
				if (c.moveToNext()) {
					loginUser = new User();
					// The column is read as an int and turned back into text, so a stored 42 comes
					// back as "42".
					loginUser.userId =c.getInt(c.getColumnIndex("userId")) + "";
					loginUser.niceName = c.getString(c.getColumnIndex("nickName"));
					loginUser.address = c.getString(c.getColumnIndex("address"));
					loginUser.loginName = c.getString(c.getColumnIndex("account"));
					loginUser.pwd = c.getString(c.getColumnIndex("pwd"));
					loginUser.icon = c.getString(c.getColumnIndex("icon"));
					loginUser.micon = c.getString(c.getColumnIndex("micon"));
					loginUser.say = c.getString(c.getColumnIndex("sign"));
					loginUser.sex = c.getString(c.getColumnIndex("sex"));
				}
				c.close();
			}
		}
		return loginUser;
	}
}
