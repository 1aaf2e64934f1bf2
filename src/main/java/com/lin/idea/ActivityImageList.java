/*
 * Full-screen viewer for one image given as url. loadData can first show a preview from the sicon
 * icon URL. It then takes one of three paths: a URL ending in ".gif" streams into gifView, a "web"
 * URL loads through WebImageLoader, and anything else is read as a local file, subsampled to the
 * screen and rotated by the orientation extra. Later results go to the callback classes passed in.
 * imageShown gates both touch handling and bitmap recycling in onDestroy. onTouchEvent switches
 * between drag and pinch-zoom on imageView, and the download button writes the current image into
 * StorageUtil.savePath.
 */
package com.lin.idea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.idea.base.BaseActivity2;
import com.lin.loader.AsyncGifLoader;
import com.lin.loader.IconLoader;
import com.lin.loader.WebImageLoader;
import com.lin.util.ActivityUtil;
import com.lin.util.FileNameUtils;
import com.lin.util.StorageUtil;
import com.lin.view.MyImageView;
import com.lin.zgif.GifView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 显示图片
 */
public class ActivityImageList extends BaseActivity2 implements View.OnClickListener {

	MyImageView imageView;
	GifView gifView;
	private WebImageLoader imageLoader = new WebImageLoader();
	/**
	 * One options object serves both decodes: first a bounds-only pass, then the real decode with
	 * the sample size it computed.
	 */
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	/**
	 * touchMode is 0 when idle, 0x000a while dragging and 0x000b while zooming.
	 */
	private int screenWidth, screenHeight, touchMode;
	private boolean isGif = false;
	/**
	 * Set by the web path when the drawable is ready at once, and by the local-file path before
	 * decoding.
	 */
	boolean imageShown = false;
	private String orientation;
	String imageUrl;
	TextView hintView;
	Handler handler = new ImageListHandler(this);

	@Override
	public final void initViews() {
		setContentView(R.layout.forum_activity_image_list);
		imageView = (MyImageView) findViewById(R.id.imageView);
		gifView = (GifView) findViewById(R.id.gifView);
		hintView = (TextView) findViewById(R.id.hintText);
	}

	@Override
	public final void bindListeners() {
		findViewById(R.id.download_img).setOnClickListener(this);
	}

	@Override
	public final void loadData() {
		imageUrl = getIntent().getStringExtra("url");
		ActivityUtil.init(this);
		if (imageUrl != null) {
			orientation = getIntent().getStringExtra("orientation");
			if (getIntent().hasExtra("sicon")) {
				IconLoader loader = new IconLoader(0);
				Drawable sicon = loader.loadDrawable(getIntent().getStringExtra("sicon"), this, false,
						new ThumbnailLoadCallback(this));
				// A drawable returned right away is shown as the preview; the cast assumes the
				// icon is a BitmapDrawable.
				if (sicon != null) {
					imageView.showBitmap(ActivityImageList.this, getWindowManager().getDefaultDisplay().getWidth(),
							getWindowManager().getDefaultDisplay().getHeight(), ((BitmapDrawable) sicon).getBitmap(),true);
				}
			}
			new LoadingDialog().show("", this, 3, true);
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			// Only a lowercase "gif" after the last dot counts: "a/b.gif" does, "a/b.GIF" and
			// "a/b.gif?x=1" do not.
			if (imageUrl.contains(".") && imageUrl.substring(imageUrl.lastIndexOf(".") + 1).equals("gif")) {
				isGif = true;
			}
			if (isGif) {
				gifView.setOnLoadListener(new GifLoadListener(this));
				AsyncGifLoader asyncImageLoader = new AsyncGifLoader();
				InputStream gif = asyncImageLoader.loadGifStream(imageUrl, this,
						preferences.getValue(), new GifProgressCallback(this), new GifStreamCallback(this));
				if (gif != null) {
					gifView.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);

					// When the stream is available at once, the listener set before loading is
					// replaced and the GIF view is shown in place of imageView.
					gifView.setOnLoadListener(new GifDisplayListener(this));
					findViewById(R.id.progressBar).setVisibility(View.GONE);
					// The stream is not handed over once the activity is finishing.
					if(!isFinishing()){
						gifView.setGifStream(gif);
					}
				}
			} else {
				try {
					if (getIntent().getBooleanExtra("web", false)) {
						Drawable drawable = imageLoader.loadDrawable(imageUrl, this, true,
								new WebImageCallback(this), new WebImageProgressCallback(this));
						if (drawable != null) {
							imageView.showBitmap(ActivityImageList.this, getWindowManager().getDefaultDisplay().getWidth(),
									getWindowManager().getDefaultDisplay().getHeight(), ((BitmapDrawable) drawable).getBitmap(),true);
							imageShown = true;
							findViewById(R.id.progressBar).setVisibility(View.GONE);
						}
					} else {
						imageShown = true;
						int rotate = 0;
						// A non-numeric orientation makes Integer.valueOf throw, and the catch
						// below leaves the view blank.
						if (orientation != null && !orientation.equals(""))
							rotate = Integer.valueOf(orientation);
						decodeOptions.inJustDecodeBounds = true;
						// With inJustDecodeBounds set, decodeFile allocates no pixels and only
						// fills outWidth and outHeight.
						Bitmap bmp = BitmapFactory.decodeFile(imageUrl, decodeOptions);
						// Height is divided by screen width and width by screen height. A
						// 2400x3200 image on 720x1280 gives ceil(4.44)=5 and ceil(1.88)=2, so the
						// sample size is 5. The larger ratio is used once either exceeds 1, so a
						// long strip is subsampled too.
						int scaleX = (int) Math.ceil(decodeOptions.outHeight / (float) screenWidth);
						int scaleY = (int) Math.ceil(decodeOptions.outWidth / (float) screenHeight);
						if (scaleX > 1 || scaleY > 1) {
							if (scaleX > scaleY) {
								decodeOptions.inSampleSize = scaleX;
							} else {
								decodeOptions.inSampleSize = scaleY;
							}
						}
						decodeOptions.inJustDecodeBounds = false;
						bmp = BitmapFactory.decodeFile(imageUrl, decodeOptions);
						Matrix m = new Matrix();
						m.postRotate(rotate);
						// Rotates by the orientation in degrees; filtering is on, so a rotation
						// other than a multiple of 90 stays smooth.
						Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
						if (rotatedBitmap != null) {
							imageView.showBitmap(ActivityImageList.this, getWindowManager().getDefaultDisplay().getWidth(),
									getWindowManager().getDefaultDisplay().getHeight(), rotatedBitmap,false);
						}
					}
				} catch (Exception e) {
					// an image that cannot be decoded is left blank
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The drawable is cleared before recycling so the view never draws a recycled bitmap;
		// recycling happens only when imageShown is set.
		if (imageView.getDrawable() != null && imageShown) {
			Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			imageView.setImageDrawable(null);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// Called on every exit, whichever path loadData took.
		gifView.release();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Until a bitmap is shown, touches are not passed to the base class and the method reports
		// them unhandled.
		if (imageShown && imageView.getImageBitmap() != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every first touch starts in drag mode; a second pointer switches to zoom.
				touchMode = 0x000a;
				event.getRawX();
				imageView.onTouchDown(event);
				break;
			case MotionEvent.ACTION_UP:
				if (touchMode == 0x000b) {// 放大模式
					imageView.onZoomEnd();
					// Only zoom resets the mode on release; after a drag the mode stays 0x000a
					// until the next down.
					touchMode = 0;
				} else if (touchMode == 0x000a) {
					imageView.onDragEnd();
				}
				break;
			case MotionEvent.ACTION_POINTER_2_DOWN:
				imageView.onZoomStart(event);
				touchMode = 0x000b;// 放大模式
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 0x000b) {// 放大模式
					imageView.onZoom(event);
				}
				if (touchMode == 0x000a) {
					imageView.onDrag(event);
					// Drag moves are consumed here without reaching the base class.
					return true;
				}
				break;
			}
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	@Override
	public final Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_img:
			// URLs without any dot are ignored by the save button.
			if(imageUrl.contains(".")){			
				// The file name comes from toFileName plus the suffix of the URL's file name, query
				// left out, including its dot, e.g. ".png". A file name without a dot gets ".jpg",
				// the format such an image is saved in.
				String urlPath = imageUrl.split("\\?")[0];
				String suffix = urlPath.lastIndexOf(".") > urlPath.lastIndexOf("/") ? urlPath.substring(urlPath.lastIndexOf(".")) : ".jpg";
				File desFile = new File(StorageUtil.savePath + FileNameUtils.getInstance().toFileName(imageUrl)+ suffix);
				BufferedOutputStream bos = null;
				try {
					bos = new BufferedOutputStream(new FileOutputStream(desFile));
					// PNG and other formats are re-encoded from the bitmap in imageView. A GIF is
					// not in imageView, so its bytes are copied from the cache file named
					// toCacheName plus "g".
					if (suffix.equals(".png")) {//如果是PNG
						Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
						bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);// 对其进行压缩
						bos.flush();
						bos.close();
					} else if (suffix.equals(".gif")) {
						String gifPath = FileNameUtils.getInstance().toCacheName(imageUrl);
						File gifSourceFile = new File(StorageUtil.cachePath + gifPath+"g");
						FileInputStream fis = new FileInputStream(gifSourceFile);
						/** 将字节写入到流中 */
						int read = -1;
						byte[] buffer = new byte[1024];
						while ((read = fis.read(buffer)) != -1) {
							// Only the bytes actually read are written, so the last partial block
							// adds no padding.
							byte[] chunk = new byte[read];
							System.arraycopy(buffer, 0, chunk, 0, read);
							bos.write(chunk);
						}
						bos.close();
						fis.close();
					} else {
						Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
						bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);// 对其进行压缩
						bos.flush();
						bos.close();
					}
					Toast.makeText(this, "已成功保存到" + desFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					// A failed save closes the stream it opened, removes the partial file and
					// says so.
					if (bos != null) {
						try {
							bos.close();
						} catch (Exception closeError) {
						}
						desFile.delete();
					}
					Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		// Pauses whenever ".gif" appears anywhere in the URL, a looser test than the suffix check
		// in loadData.
		if(imageUrl!=null&&imageUrl.contains(".gif")){
			gifView.pause();
		}
		super.onPause();
	}
}
