/*
 * Obtains a photo's bitmap off the UI thread and reports success or failure with a toast. It first
 * tries a previously saved "<name>.jpg" in the constructor's directory. Only when that yields
 * nothing does it download from the photo URL, write a JPEG into a fixed album folder and ask the
 * media scanner to index it. doInBackground sets photoItem before any helper reads it, and
 * storeInSD reports its outcome to getItemPic through the stored flag.
 */
package com.beldeto.lornevik.task;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.model.Photo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class SaveImageAsync extends AsyncTask<Photo, Void, Bitmap> {

	/**
	 * Used for the progress dialog, the toasts, the scan broadcast and the content resolver.
	 */
	private Context context;
	/**
	 * Directory that getBitmap searches for a cached copy; it is not where storeInSD writes.
	 */
	private String filename;
	ProgressDialog myDialog;
	private Photo photoItem;
	/**
	 * Set by storeInSD and read by getItemPic right after it returns. True only when compress,
	 * flush and close all finished without an exception.
	 */
	private boolean stored;
	private static final String ALBUM_PATH = "/sdcard/dcim/camera";

	public SaveImageAsync(Context context, String filename) {
		this.context = context;
		this.filename = filename;		
	}

	@Override
	protected void onPreExecute() {
		myDialog = ProgressDialog.show(context, "保存图片", "正在保存图片中，请稍等...", true);
	}

	@Override
	protected Bitmap doInBackground(Photo... params) {
		// Only the first Photo passed to execute is used; calling execute with none throws here.
		photoItem = params[0];
		Log.e("photo", photoItem.getP_name() + " : " + photoItem.getP_url());
		// A cached copy is taken as success without being written or scanned again; the network is
		// used only when no file exists or it failed to decode.
		Bitmap bitmap = getBitmap();
		if (bitmap == null) {
			bitmap = getItemPic(photoItem.getP_url());
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null result covers a malformed URL, an I/O failure, an undecodable stream or a failed
		// write.
		if (result != null) {
			myDialog.dismiss();
			ActivityUtil.showToastView(context, "图片保存成功");
		} else {
			myDialog.dismiss();
			ActivityUtil.showToastView(context, "图片保存失败");
		}
	}

	private Bitmap getItemPic(String picUrl) {
		URL url = null;
		URLConnection conn = null;
		InputStream in = null;
		Bitmap itemBitmap = null;
		try {
			url = new URL(picUrl);
			conn = url.openConnection();// 创建连接
			// 3 * 1000 = 3000 ms, applied to connecting only; no read timeout is set.
			conn.setConnectTimeout(3 * 1000); // 设置网络链接3s超时
			conn.connect();// 打开连接
			in = conn.getInputStream();// 获取数据
			// decodeStream returns null for data that is not an image, and then nothing is stored
			// and null is returned.
			itemBitmap = BitmapFactory.decodeStream(in);
			if (itemBitmap != null) {
				storeInSD(itemBitmap);
				// When the write failed, the decoded bitmap is dropped so that onPostExecute
				// reports failure.
				if (stored) {
					// Same directory and name that storeInSD just wrote, so the scanner indexes
					// that exact file.
					scanPhoto(context, new File(ALBUM_PATH, photoItem.getP_name()));
				} else {
					itemBitmap = null;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return itemBitmap;
	}

	private void storeInSD(Bitmap bitmap) {
		Log.e("filename", ALBUM_PATH);
		// Reset first so that a success from an earlier call cannot carry over.
		stored = false;

		File file = new File(ALBUM_PATH);
		if (!file.exists()) {
			file.mkdir();
		}
		// The photo name is used as the file name as is, with no extension added.
		File imageFile = new File(file,photoItem.getP_name());
		try {
			// Returns false if the file already exists; FileOutputStream then truncates it, so an
			// existing image is overwritten.
			imageFile.createNewFile();
			Log.e("imagefile", imageFile.getPath());
			FileOutputStream fos = new FileOutputStream(imageFile);
			// JPEG quality 50 on the 0 to 100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
			stored = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts a MediaStore row holding the file's absolute path and MIME type, and returns the new
	 * row's Uri.
	 */
	private Uri addImageGallery(File file) {

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private static void scanPhoto(Context ctx, File file) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		ctx.sendBroadcast(mediaScanIntent);
	}

	// Loads an already saved copy of the photo, if there is one
	private Bitmap getBitmap() {
		File imageFile = new File(filename,photoItem.getP_name()+".jpg");
		Bitmap bitmap = null;
		if (imageFile.exists()){
			try {
				// If the file vanishes between the exists check and the open, the exception leaves
				// bitmap null; an unreadable image also decodes to null.
				bitmap = BitmapFactory.decodeStream(new FileInputStream(imageFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
