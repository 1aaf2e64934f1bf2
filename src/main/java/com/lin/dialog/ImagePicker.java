/*
 * Gets a square picture from the album or camera for a fragment and hands the saved file path and
 * bitmap to an ImageCallback. showPickerDialog offers the two sources. The host fragment must
 * forward its onActivityResult here: request 1 crops the camera photo at tempPath, request 2 crops
 * the uri the album returned, and request 4 reads the cropped result from tempUri. cropImage
 * starts the system crop activity when one exists; otherwise it scales the picture itself and
 * reports at once.
 */
package com.lin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lin.R;
import com.lin.http.util.HashUtils;
import com.lin.social.ApiHelper;
import com.lin.ui.BaseFragment;
import com.lin.utils.AppDirectories;
import com.lin.utils.DataUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public final class ImagePicker {
	private BaseFragment fragment;
	private Context context;

	private ImageCallback callback;

	private String tempPath = null;
	Uri tempUri;

	public ImagePicker(BaseFragment fragment) {
		this.context = fragment.getActivity();
		this.fragment = fragment;
		// The file name is appended to cacheDir with no separator added. The same temp file serves
		// as the camera photo and the crop output.
		tempPath = AppDirectories.cacheDir + "temp.jpg";
		tempUri = Uri.parse("file://" + tempPath);
	}

	public final void showPickerDialog() {
		ItemPickerDialog dialog = new ItemPickerDialog();
		dialog.setItems(new String[] { context.getString(R.string.album)
				, context.getString(R.string.takePhoto) }, null);
		dialog.setOnItemSelectListener(new ImageSourceSelectListener(this, dialog));
		dialog.show(this.fragment.getActivity().getSupportFragmentManager(), "imageSelect");
	}

	public final void startIntent(Intent intent, int requestCode) {
		// Intents go through the fragment so the result comes back to its onActivityResult, and
		// only when DataUtils.checkFragment passes.
		if (DataUtils.checkFragment(fragment)) {
			fragment.startActivityForResult(intent, requestCode);
		}
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code except cancel is handled.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == 1) {
				cropImage(Uri.fromFile(new File(tempPath)));
			}

			// The crop writes to tempUri and may return no data, so request 4 does not need it.
			if (data != null || requestCode == 4) {
				if (requestCode == 2) {
					cropImage(data.getData());
				}

				if (requestCode == 4) {
					Bitmap bitmap = null;
					try {
						InputStream in = context.getContentResolver().openInputStream(tempUri);
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}

					if (bitmap != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(CompressFormat.JPEG, 90, baos);

						// The file name is a hash of the current date string, so it changes from
						// second to second.
						String path = ApiHelper.saveBitmap(bitmap, HashUtils.getInstance().hash(new Date().toString()));
						notifyResult(path, bitmap);
					}
				}
			}
		}
	}

	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> resolveInfoList = this.context.getPackageManager().queryIntentActivities(intent, 0);
		// No activity answers the crop action, so the picture is scaled here instead.
		if (resolveInfoList.size() == 0) {
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = ((Activity) this.context).managedQuery(uri, proj, null, null, null);

			String path;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(columnIndex);
			} else {
				// A camera photo comes as a file uri, which MediaStore does not answer for.
				path = "file".equals(uri.getScheme()) ? uri.getPath() : null;
			}

			if (path != null) {
				File f = new File(path);
				Bitmap original = null;
				Bitmap bitmap = null;
				try {
					InputStream in = new FileInputStream(f);
					original = BitmapFactory.decodeStream(in);
					in.close();
					// Scaled to 200 by 200 without keeping the aspect ratio, so a 1024 by 768
					// photo is squeezed to a square.
					bitmap = original == null ? null : Bitmap.createScaledBitmap(original, 200, 200, false);
					// createScaledBitmap can hand back the same object when the size already
					// matches, so the original is recycled only when the width changed.
					if (bitmap != null && original != null && bitmap.getWidth() != original.getWidth()
							&& !original.isRecycled()) {
						original.recycle();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				// original stays non-null after recycle, so this only checks that decoding worked.
				if (original != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap .compress(CompressFormat.JPEG, 80, baos);

					String iconPath = ApiHelper.saveBitmap(bitmap, HashUtils.getInstance().hash(new Date().toString()));
					notifyResult(iconPath, bitmap);
				}
			}
		} else {
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// The crop is 1:1 and 480 by 480 pixels, written to tempUri instead of returned in the
			// intent, and comes back as request 4.
			intent.putExtra("outputX", 480);
			intent.putExtra("outputY", 480);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra("output", tempUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startIntent(intent, 4);
		}
	}

	private void notifyResult(String iconPath, Bitmap bitmap) {
		if (this.callback != null) {
			this.callback.onImageReady(iconPath, bitmap);
		}
	}

	public final void setCallback(ImageCallback callback) {
		this.callback = callback;
	}
}
