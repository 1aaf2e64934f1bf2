/*
 * Shows the logged-in user's profile from UserSession and lets the user change nickname, address,
 * signature and avatar. Tapping a text row opens ActivityInfoEdit with a flag and the current
 * text. The edited text comes back through onActivityResult and is sent to the server by
 * postUserInfo. For the avatar, results for request codes 1 and 2 lead to startCrop. startCrop
 * either starts a crop activity that writes to photoUri (answered as request 4), or scales the
 * image in place when no crop activity exists. Either way the image is saved and uploaded with
 * flag 13. initData must set tempPhotoPath and photoUri before any photo result arrives, and
 * onDestroy deletes that temp file.
 */
package com.lin.idea;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lin.image.ImageLoader;
import com.lin.idea.model.UserInfo;
import com.lin.idea.base.ApiTask;
import com.lin.idea.base.BaseActivity2;
import com.lin.util.BitmapUtils;
import com.lin.util.CategoryHelper;
import com.lin.util.FileNameUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivityUserInfo extends BaseActivity2 implements View.OnClickListener {

	private ImageView avatarView;
	private TextView birthdayView;
	TextView phoneView;
	TextView niceNameView;
	TextView addressView;
	TextView saySignView;
	// 图片存储临时路径
	private String tempPhotoPath = null;
	private Uri photoUri;

	@Override
	public final void initViews() {
		setContentView(R.layout.act_userinfo1);
		niceNameView = (TextView) findViewById(R.id.u_nicename_content);
		phoneView = (TextView) findViewById(R.id.u_phone_content);
		addressView = (TextView) findViewById(R.id.u_address_content);
		birthdayView = (TextView) findViewById(R.id.u_birthday_content);
		saySignView = (TextView) findViewById(R.id.u_say_content);
		avatarView = (ImageView) findViewById(R.id.u_avatar);
	}

	@Override
	public final void initListeners() {
		findViewById(R.id.u_avatar_layout).setOnClickListener(this);
		findViewById(R.id.u_nicename_layout).setOnClickListener(this);
		findViewById(R.id.u_birthday_layout).setOnClickListener(this);
		findViewById(R.id.u_address_layout).setOnClickListener(this);
		findViewById(R.id.u_say_layout).setOnClickListener(this);
	}

	@Override
	public final void initData() {
		// The same path backs photoUri and the file removed in onDestroy, so changing it here
		// changes all three.
		tempPhotoPath = CategoryHelper.getCachePath((Context) this) + "temp.jpg";
		photoUri = Uri.parse("file://" + tempPhotoPath);

		UserInfo user = UserSession.getUserInfo();
		niceNameView.setText(user.niceName);
		addressView.setText(user.address);
		phoneView.setText(user.phone);
		birthdayView.setText(user.birthday);
		saySignView.setText(user.say);

		new LoadingDialog().init(R.string.loading, this, 1, true);
		// 加载头像
		ImageLoader imgLoader = new ImageLoader(this);
		String avatarUrl = UserSession.getUserInfo().avatarUrl;
		imgLoader.displayImage(avatarUrl, avatarView);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.u_avatar_layout:
			// Id 100 is built by onCreateDialog as the image-source chooser; showDialog creates it
			// on first use and reuses it afterwards.
			showDialog(100);
			break;
		case R.id.u_nicename_layout:
			intent = new Intent(this, ActivityInfoEdit.class);
			// The flag tells the edit screen which field it edits and comes back in the result,
			// where it picks the server key: 10 address, 12 nickname, 14 signature.
			intent.putExtra("flag", 12);
			intent.putExtra("msg", niceNameView.getText().toString());
			// All three edit screens share request code 1001; onActivityResult matches on result
			// code 1001 and the returned flag, not on this request code.
			startActivityForResult(intent, 1001);
			break;
		case R.id.u_birthday_layout:
			showDialog(11);
			break;
		case R.id.u_address_layout:
			intent = new Intent(this, ActivityInfoEdit.class);
			intent.putExtra("flag", 10);
			intent.putExtra("msg", addressView.getText().toString());
			startActivityForResult(intent, 1001);
			break;
		case R.id.u_say_layout:
			intent = new Intent(this, ActivityInfoEdit.class);
			intent.putExtra("flag", 14);
			intent.putExtra("msg", saySignView.getText().toString());
			startActivityForResult(intent, 1001);
			break;
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// 选择生日
		case 11:
			CharSequence[] birthArray;
			birthArray = new CharSequence[] {
					getResources().getString(2131361871),
					getResources().getString(2131361872) };
			AlertDialog.Builder birthdayBuilder = new AlertDialog.Builder(this);
			birthdayBuilder.setTitle(R.string.prompt_birth);
			// -1 preselects no item; the listener receives birthArray along with the activity.
			birthdayBuilder.setSingleChoiceItems(birthArray, -1,
					new SingleChoiceListener(this, birthArray));
			dialog = birthdayBuilder.create();
			return dialog;
		case 100:
			String[] avatarItems = {
					getResources().getString(R.string.imagedialog_camera),
					getResources().getString(R.string.imagedialog_gallery) };
			AlertDialog.Builder avatarBuilder = new AlertDialog.Builder(this);
			avatarBuilder.setTitle(R.string.select_avatar);
			// Item order matters: index 0 is the camera text and index 1 the gallery text, as
			// passed to ItemClickListener2.
			avatarBuilder.setItems(avatarItems, new ItemClickListener2(this));
			dialog = avatarBuilder.create();
			return dialog;
		default:
			// Any other id falls back to the platform's default handling.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The edit screen reports success with result code 1001 rather than RESULT_OK; for example
		// flag 12 with msg "abc" posts {niceName: abc}, and an unknown flag posts nothing.
		if (resultCode == 1001) {
			int flag = data.getIntExtra("flag", 0);
			String msg = data.getStringExtra("msg");
			if (flag == 10) {
				HashMap<String, String> v = new HashMap<String, String>();
				v.put("address", msg);
				postUserInfo(v, flag, msg);
			} else if (flag == 12) {
				HashMap<String, String> v = new HashMap<String, String>();
				v.put("niceName", msg);
				postUserInfo(v, flag, msg);
			} else if (flag == 14) {
				HashMap<String, String> v = new HashMap<String, String>();
				v.put("say", msg);
				postUserInfo(v, flag, msg);
			}
		}
		if (resultCode != Activity.RESULT_CANCELED) {
			// Request 1 crops the image already written to tempPhotoPath, so it does not need the
			// returned data.
			if (requestCode == 1) {
				startCrop(Uri.fromFile(new File(tempPhotoPath)));
			}
			if (data != null) {
				// For request 2 the picked image's URI travels in data.
				if (requestCode == 2) {
					startCrop(data.getData());
				}
				if (requestCode == 4) {
					// Request 4 is the crop activity's answer; because return-data is false, the
					// cropped JPEG is decoded from photoUri rather than read from the intent.
					Bitmap bmp = null;
					try {
						InputStream photoStream = getContentResolver()
								.openInputStream(photoUri);
						bmp = BitmapFactory.decodeStream(photoStream);
						photoStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (bmp != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
						new BitmapUtils();
						FileNameUtils instance = FileNameUtils.getInstance();
						// The saved file's name becomes the "file" parameter; flag 13 with an
						// empty msg marks the upload as an avatar change.
						String fileName = BitmapUtils.saveBitmap(bmp,
								instance.createFileName(new Date().toString()));
						HashMap<String, String> v = new HashMap<String, String>();
						v.put("file", fileName);
						avatarView.setImageBitmap(bmp);
						postUserInfo(v, 13, "");
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Crops uri to a square avatar. With no CROP handler installed, it resolves the file path
	 * through the media store's _data column, decodes it and scales it to 200x200 regardless of
	 * aspect ratio, then saves, shows and uploads it immediately. Otherwise it starts the crop
	 * activity for a 1:1, 480x480 JPEG and continues in onActivityResult under request 4.
	 */
	private void startCrop(Uri uri) {
		Bitmap crop = null;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = getPackageManager()
				.queryIntentActivities(intent, 0);
		int size = list.size();
		if (size == 0) {
			Cursor cursor = managedQuery(uri, new String[] { "_data" }, null,
					null, null);
			String path;
			if (cursor != null) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
				// _data column.
				int columnIndex = cursor.getColumnIndexOrThrow("_data");
				cursor.moveToFirst();
				path = cursor.getString(columnIndex);
			} else {
				path = null;
			}
			if (path != null) {
				File file = new File(path);
				Bitmap bmp = null;
				try {
					InputStream inStream = new FileInputStream(file);
					bmp = BitmapFactory.decodeStream(inStream);
					crop = Bitmap.createScaledBitmap(bmp, 200, 200, false);
					// createScaledBitmap can return the source itself when it is already 200x200;
					// the width check keeps that shared bitmap from being recycled while crop
					// still uses it.
					if ((crop != null) && (bmp != null)
							&& (crop.getWidth() != bmp.getWidth())
							&& !bmp.isRecycled()) {
						bmp.recycle();
					}
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bmp != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					crop.compress(Bitmap.CompressFormat.JPEG, 80, baos);
					new BitmapUtils();
					FileNameUtils instance = FileNameUtils.getInstance();
					String fileName = BitmapUtils.saveBitmap(crop,
							instance.createFileName(new Date().toString()));
					avatarView.setImageBitmap(crop);
					HashMap<String, String> v = new HashMap<String, String>();
					v.put("file", fileName);
					postUserInfo(v, 13, "");
				}
			}
		} else {
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 480);
			intent.putExtra("outputY", 480);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			// The result image is delivered to this URI instead of in the intent, which is why
			// request 4 reads photoUri.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
					.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, 4);
		}
	}

	/**
	 * Adds type "12" and the current userId to the caller's map, so the passed map is changed,
	 * then sends it on an ApiTask; HttpCallback is given flag and msg to handle the reply.
	 */
	public final void postUserInfo(HashMap params, int flag,
			String msg) {
		// 发送异步请求
		ApiTask task = new ApiTask(this);
		HttpCallback callHandler = new HttpCallback(this, flag, msg);
		task.setCallback(callHandler);
		params.put("type", "12");
		params.put("userId", String.valueOf(UserSession.getUserInfo().userId));
		task.execute(new HashMap[] { params });
	}

	@Override
	protected void onDestroy() {
		// Removes the temp photo shared by the request-1 and crop flows.
		File f = new File(tempPhotoPath);
		if (f.exists()) {
			f.delete();
		}
		super.onDestroy();
	}
}
