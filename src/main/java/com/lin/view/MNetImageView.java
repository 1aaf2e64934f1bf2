package com.lin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lin.app.MApplication;
import com.lin.http.image.service.DefaultImageService;
import com.lin.http.image.service.ImageRequest;
import com.lin.http.image.service.SimpleImageRequest;
import com.lin.http.util.NetworkUtils;
import com.lin.R;
import com.lin.social.ApiHelper;

/**
 * ImageView that loads its picture from a url through the application's shared image service. Only
 * the reply to the latest request is applied. With the image setting 0 (Wi-Fi only), a view made
 * while not on Wi-Fi loads nothing.
 */
public class MNetImageView extends ImageView {

	private boolean cacheEnabled;
	private boolean loadEnabled = true;
	ImageRequest currentRequest;
	private NetImageViewListener requestListener;
	
	private static DefaultImageService imageService;
	
	public MNetImageView(Context context) {
		super(context);
		initView(context);
	}

	public MNetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MNetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		int imageCachePolicy = ApiHelper.getImageState();
		
		if(imageCachePolicy == 0) 
			loadEnabled = NetworkUtils.isWifi(context);
		
		cacheEnabled = ApiHelper.isSdcardCache();
		
	}

	/**
	 * With defaultEnable, the icon is shown while loading and an empty url leaves the view
	 * visible. Without it, an empty url hides the view.
	 */
	public final void loadImage(String url, boolean defaultEnable) {
		if (!defaultEnable) {
			if (TextUtils.isEmpty(url)) {
				this.setVisibility(View.GONE);
			} else {
				this.setVisibility(View.VISIBLE);
				loadUrl(url);
			}
		} else {
			if (TextUtils.isEmpty(url)) {
				this.setImageResource(R.drawable.icon);
				// A reply to the view's earlier url is dropped and no longer covers the icon.
				currentRequest = null;
			} else {
				this.setImageResource(R.drawable.icon);
				this.setVisibility(View.VISIBLE);
				loadUrl(url);
			}
		}
	}

	private void loadUrl(String url) {
		if (!TextUtils.isEmpty(url) && loadEnabled) {
				MApplication.getInstance();
				imageService = MApplication.getImageService();
				
				// The previous request is cancelled before the new one starts, and the listener
				// also drops replies that are not currentRequest.
				if (currentRequest != null)
					imageService.cancel(currentRequest);

				// One listener per view, reused for every request.
				if (requestListener == null)
					requestListener = new NetImageViewListener(this);

				currentRequest = SimpleImageRequest.create(url, true,
						cacheEnabled);
				imageService.execute(currentRequest, requestListener);
		}
	}

	/**
	 * Hides the view on an empty url. Otherwise shows the given placeholder drawable until the
	 * image arrives.
	 */
	public final void loadImageWithPlaceholder(String url,
			final int placeholder) {
		if (TextUtils.isEmpty(url)) {
			setVisibility(GONE);
		} else {
			setImageResource(placeholder);
			setVisibility(VISIBLE);
			loadUrl(url);
		}
	}

	/**
	 * Called by NetImageViewListener with each finished image. Subclasses override it to change
	 * the bitmap before display.
	 */
	public void applyBitmap(Bitmap bitmap) {
		this.setImageBitmap(bitmap);
	}
}
