package com.beldeto.lornevik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class BitmapUtils {

	/** 上传图片的JPEG压缩质量 */
	private static final int UPLOAD_QUALITY = 80;

	/**
	 * 生成上传用的缩略图：宽度缩小到bitmapMaxWidth以内（等比例，不放大），压缩成JPEG存到临时目录。
	 * 同一张原图（路径和修改时间相同）同一宽度只生成一次，再次调用直接返回已生成的文件。
	 *
	 * @param oldPath 原图路径
	 * @param bitmapMaxWidth 最大宽度（像素）
	 * @return 缩略图文件路径
	 * @throws Exception 原图不存在、不是图片或保存失败
	 */
	public static String getThumbUploadPath(String oldPath, int bitmapMaxWidth) throws Exception {
		File oldFile = new File(oldPath);
		if (!oldFile.exists()) {
			throw new IOException("图片不存在：" + oldPath);
		}
		File thumbFile = new File(AppConfig.getAppTmpSDPath(), "thumb_"
				+ Md5Util.MD5(oldFile.getAbsolutePath() + "_" + oldFile.lastModified()) + "_" + bitmapMaxWidth + ".jpg");
		if (thumbFile.exists() && thumbFile.length() > 0) {
			return thumbFile.getAbsolutePath();
		}

		// 先只读尺寸
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		if (width <= 0 || height <= 0) {
			throw new IOException("无法读取图片：" + oldPath);
		}
		int reqWidth = Math.min(width, bitmapMaxWidth);
		int reqHeight = Math.max(1, (int) ((long) height * reqWidth / width));

		// 按2的倍数缩小读入内存，再缩放到目标尺寸
		options.inSampleSize = calculateInSampleSize(width, height, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);
		if (bitmap == null) {
			throw new IOException("无法读取图片：" + oldPath);
		}
		Bitmap scaled = bitmap;
		if (bitmap.getWidth() != reqWidth || bitmap.getHeight() != reqHeight) {
			scaled = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
			bitmap.recycle();
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(thumbFile);
			if (!scaled.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out)) {
				throw new IOException("保存缩略图失败：" + thumbFile);
			}
			out.flush();
		} catch (IOException e) {
			thumbFile.delete();
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}
			scaled.recycle();
		}
		return thumbFile.getAbsolutePath();
	}

	/**
	 * 读入时的缩小倍数（2的幂），使读入的图片仍不小于要求的尺寸
	 */
	private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
