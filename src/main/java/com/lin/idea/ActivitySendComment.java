/*
 * Composes a text post with an optional picture and sends it in the background once a category is
 * known. Shared text and a shared image stream from the launching intent pre-fill the screen.
 * Pictures come from the camera or the gallery, are decoded at reduced size, saved to a file whose
 * path goes into imagePath, and are shown as a preview. On send, the text must be at least 20
 * characters. If no typeId came in and cached categories exist, a category dialog picks one, and
 * onItemSelected starts PostCommentTask. Otherwise the task starts at once and the activity
 * finishes.
 */
package com.lin.idea;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lin.data.cache.DataStore;
import com.lin.idea.base.BaseActivity2;
import com.lin.idea.model.Category;
import com.lin.util.BitmapUtils;
import com.lin.util.FileNameUtils;
import com.lin.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySendComment extends BaseActivity2 implements
		View.OnClickListener, CategorySelectListener {

	EditText contentInput;
	int maxLength = 8000;
	private String imagePath = null;
	/**
	 * Category objects parsed from the cached "category" JSON; the send click and onItemSelected
	 * both index into it by position.
	 */
	private ArrayList categories;
	/**
	 * Category id sent with the post; 0 means none was supplied, which makes the send click ask
	 * for one or fall back to 1.
	 */
	public int typeId;

	private DataStore dataCache;

	@Override
	public final void initView() {
		setContentView(R.layout.comment);
		contentInput = (EditText) findViewById(R.id.sc_input);

		dataCache = DataStore.getInstance(getActivity());
		// dataCache must be assigned before this call, because loadCategories reads from it.
		categories = loadCategories();
	}

	@Override
	public final void initListener() {
		findViewById(R.id.sc_add).setOnClickListener(this);
		findViewById(R.id.sc_add_pic_del).setOnClickListener(this);
		contentInput.setOnClickListener(this);
		// 处理分享
		if (getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
			// Text shared from another app becomes the initial body of the post.
			contentInput.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
		}
		// 处理图片
		if (getIntent().getParcelableExtra(Intent.EXTRA_STREAM) != null) {
			// An image shared from another app is decoded and previewed right away, and its delete
			// button is made visible.
			Uri uri = (Uri) getIntent().getParcelableExtra(
					Intent.EXTRA_STREAM);
			decodeImage(uri);
			findViewById(R.id.sc_add_pic_del).setVisibility(View.VISIBLE);
		}
		// The watcher is attached after the shared text has been set, so pre-filling does not
		// reach it.
		contentInput.addTextChangedListener(new CommentTextWatcher(this));

	}

	@Override
	public final void initData() {
		this.categories = loadCategories();
		String title = getIntent().getStringExtra("title");
		// A missing "typeId" extra gives 0, which later triggers the category dialog when
		// categories are available.
		this.typeId = getIntent().getIntExtra("typeId", 0);
		if (title == null)
			title = "";
		LoadingDialog loadingDialog = new LoadingDialog();
		loadingDialog.initTitle(getString(R.string.sc_send) + title, this, 3,
				true);
		((Button) findViewById(R.id.hh)).setText(R.string.sc_send);
		((Button) findViewById(R.id.hh)).setOnClickListener(this);

		this.getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh:
			// Example: a 19-character text only shows a toast and re-enables the button, while 20
			// characters go on to sending.
			if (contentInput.getText().toString().length() < 20) {
				Toast.makeText(this, getString(R.string.commentTooShort), 300)
						.show();
				((Button) findViewById(R.id.hh)).setEnabled(true);
			} else {
				((Button) findViewById(R.id.hh)).setEnabled(false);
				// Asks for a category only when none was supplied and the cache produced at least
				// one. The button is re-enabled so the user can retry if the dialog is dismissed.
				if (this.typeId == 0 && categories.size() > 0) {
					ImageUtils.hideSoftInput(getActivity(), contentInput);
					String[] categoryNames = new String[categories.size()];
					for (int i = 0; i < categories.size(); i++)
						categoryNames[i] = ((Category) categories.get(i)).name;

					categoryDialog = new CategoryDialog(getActivity(),
							getString(R.string.categories), categoryNames, this, null);
					categoryDialog.show();
					((Button) findViewById(R.id.hh)).setEnabled(true);
				} else {
					// With no supplied type and no cached categories, the post is filed under id
					// 1.
					if (this.typeId == 0)
						typeId = 1;
					// The task receives imagePath, which is null when no picture is attached.
					// finish() follows immediately, so the upload does not wait on this screen.
					new PostCommentTask(this).execute(new String[] { imagePath });
					finish();
				}
			}
			break;
		case R.id.sc_add:
			// Dialog id 100 is built in onCreateDialog as the take-photo / choose-photo chooser.
			this.showDialog(100);
			break;
		case R.id.sc_add_pic_del:
			// Clearing imagePath also stops onDestroy from recycling a bitmap, because no preview
			// remains.
			imagePath = null;
			((ImageView) findViewById(R.id.sc_add_pic)).setImageDrawable(null);
			findViewById(R.id.sc_add_pic_del).setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	private CategoryDialog categoryDialog;

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case 100:
			CharSequence[] choice = {
					this.getResources().getString(R.string.tackPhoto),
					this.getResources().getString(R.string.choosePhoto) };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.addPhoto);

			// ImageSourceListener handles the two choices, presumably starting the request codes 1
			// and 2 handled in onActivityResult.
			builder.setItems(choice, new ImageSourceListener(this));
			dialog = builder.create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than cancelled is processed, and super is reached only when data is
		// non-null.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// Request 1 reads the fixed temp.jpg file in external storage, so it is decoded even
			// when data is null.
			case 1:
				Uri uriImage = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/" + "temp" + ".jpg"));
				decodeImage(uriImage);
			}

			// Request 2 needs the returned Uri, so a null data ends processing here.
			if (data == null) {
				return;
			}

			if (requestCode == 2) {// 相册选择
				Uri uri = data.getData();
				decodeImage(uri);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void decodeImage(Uri uri) {

		ContentResolver resolver = getContentResolver();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the dimensions, which are used to choose a sample size before
			// any pixels are allocated.
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			InputStream boundsStream = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(boundsStream, null,
					options);
			boundsStream.close();
			options.inJustDecodeBounds = false;
			/**
			 * 计算图片采样率
			 */
			int sampleSize = ImageUtils.computeSampleSize(options.outWidth,
					options.outHeight, 2);
			// Second pass decodes at the computed sample size in RGB_565, so the bitmap is smaller
			// than the full-size image.
			options.inSampleSize = sampleSize;
			options.inPurgeable = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			InputStream imageStream = resolver.openInputStream(uri);
			Bitmap originalBitmap = BitmapFactory.decodeStream(
					imageStream, null, options);
			imageStream.close();
			/**
			 * 保存图片到指定路径
			 */
			BitmapUtils bitmapUtils = new BitmapUtils();
			String guid = FileNameUtils.getInstance().generateFileName(new Date().toString());
			// The file name is derived from the current date string; the saved path replaces any
			// earlier picture's path.
			imagePath = bitmapUtils.saveBitmap(originalBitmap, guid);
			ImageView imageView = (ImageView) findViewById(R.id.sc_add_pic);
			imageView.setImageBitmap(originalBitmap);
			findViewById(R.id.sc_add_pic_del).setVisibility(View.VISIBLE);
		} catch (IOException e) {

			// Only a Uri that cannot be opened or closed is caught. In that case imagePath and the
			// preview keep their previous state.
			Log.e("Exception", e.getMessage(), e);
		}
	}

	@Override
	protected void onDestroy() {
		Drawable drawable = ((ImageView) findViewById(R.id.sc_add_pic))
				.getDrawable();
		// The preview is recycled only while a picture is attached, because imagePath is cleared
		// whenever the preview is removed.
		if (imagePath != null && drawable != null) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		super.onDestroy();
	}

	@Override
	public final void onItemSelected(int which, Object result) {
		// which is a position in the dialog's name array, which was built in the same order as
		// categories.
		this.typeId = ((Category) categories.get(which)).id;
		new PostCommentTask(this).execute(new String[] { imagePath });
		finish();
	}

	private ArrayList loadCategories() {
		ArrayList categories = new ArrayList();
		try {
			String json = dataCache.getString("category");

			// Only a result of 1 in the cached JSON yields entries. Any parse error is caught
			// below and returns whatever entries were added before it.
			if (!json.equals("")) {
				JSONObject jObject = new JSONObject(json);
				if (jObject.getInt("result") == 1) {
					JSONArray jArray = jObject.getJSONArray("data");
					int len = jArray.length();

					for (int i = 0; i < len; i++) {
						JSONObject entry = jArray.getJSONObject(i);
						Category category = new Category();
						category.id = entry.getInt("id");
						category.name = entry.getString("name");
						// count and icon are read but not stored, so an entry lacking either one
						// still throws and stops the loop.
						entry.getInt("count");
						entry.getString("icon");
						categories.add(category);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return categories;
	}

}
