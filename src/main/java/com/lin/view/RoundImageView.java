/*
 * MNetImageView that rounds the corners of each loaded bitmap before display. applyBitmap draws a
 * round rectangle into a new bitmap and paints the source inside it with SRC_IN. The radius is
 * 5dp, or the corner_radius attribute when the view is built from XML through the two-argument
 * constructor.
 */
package com.lin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lin.R;
import com.lin.utils.DisplayUtils;

/**
 * 自定义的圆角图片控件
 * 
 */
public class RoundImageView extends MNetImageView {

	private int cornerRadius; // 圆角数值
	/**
	 * Stored before initRadius runs, since the dp conversion needs it.
	 */
	private Context context;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 5dp unless the layout sets corner_radius.
		initRadius();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundImageView);
		cornerRadius = (int) a
				.getDimension(R.styleable.RoundImageView_corner_radius, cornerRadius);
		a.recycle();
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initRadius();
	}

	public RoundImageView(Context context) {
		super(context);
		this.context = context;
		initRadius();
	}

	private void initRadius() {
		cornerRadius = DisplayUtils.dpToPx(context, 5);
	}

	@Override
	public final void applyBitmap(Bitmap sourceBitmap) {
		Bitmap fillet = sourceBitmap;
		int radius = cornerRadius;
		// A null or recycled bitmap, or a zero radius, is shown unchanged.
		if (sourceBitmap != null && !sourceBitmap.isRecycled() && radius != 0) {
			int w = sourceBitmap.getWidth();
			int h = sourceBitmap.getHeight();

			// A new ARGB_8888 bitmap keeps an alpha channel for the transparent corners, and the
			// source bitmap is left as it is.
			Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xffff0000;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, w, h);
			final Rect src = new Rect(0, 0, w, h);
			final RectF rectF = new RectF(rect);
			final float roundPx = radius;

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps source pixels only where the round rectangle was drawn, so the corners
			// stay transparent; the red color only shapes the mask and never shows.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			canvas.drawBitmap(sourceBitmap, src, rect, paint);
			fillet = output;
		}

		super.setImageBitmap(fillet);
	}
}
