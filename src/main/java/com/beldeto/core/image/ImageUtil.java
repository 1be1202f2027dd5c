package com.beldeto.core.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * 图片显示与处理
 */
public class ImageUtil {

	private static final int ROUND_CORNER = 10;

	/**
	 * 显示图片
	 * 
	 * @param anim
	 *            0直接显示，其他值淡入显示
	 */
	public static void showImage(ImageView imageView, Bitmap bitmap, int anim) {
		imageView.setImageBitmap(bitmap);
		if (anim != 0) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(300);
			imageView.startAnimation(fadeIn);
		}
	}

	/**
	 * 以圆角显示图片，bitmap为null时清空
	 */
	public static void showImageWithRounderCorner(ImageView imageView, Bitmap bitmap) {
		if (bitmap == null) {
			imageView.setImageBitmap(null);
			return;
		}
		imageView.setImageBitmap(toRoundCornerBitmap(bitmap, ROUND_CORNER));
	}

	/**
	 * 生成圆角图片
	 * 
	 * @param pixels
	 *            圆角半径
	 */
	public static Bitmap toRoundCornerBitmap(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
