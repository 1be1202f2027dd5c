package com.beldeto.lornevik.util;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 解压缩：把下载的景区离线包（导览图）解压到景区目录
 */
public class ZipToFile {

	private static final int BUFF_SIZE = 8 * 1024;

	/**
	 * 解压zip文件到folderPath目录（压缩包保留），完成后提示。需在有Looper的线程调用
	 * 
	 * @param zipFile
	 *            压缩包路径
	 * @param folderPath
	 *            解压目录
	 */
	public static void upZipFile(Context context, String zipFile, String folderPath) throws ZipException,
			IOException {
		File desDir = new File(folderPath);
		if (!desDir.exists()) {
			desDir.mkdirs();
		}
		ZipFile zf = new ZipFile(zipFile);
		try {
			byte[] buffer = new byte[BUFF_SIZE];
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File desFile = new File(desDir, entry.getName());
				String desPath = desDir.getCanonicalPath();
				String entryPath = desFile.getCanonicalPath();
				if (!entryPath.equals(desPath) && !entryPath.startsWith(desPath + File.separator)) {
					throw new ZipException("压缩包条目路径不在解压目录内: " + entry.getName());
				}
				if (entry.isDirectory()) {
					desFile.mkdirs();
					continue;
				}
				File parent = desFile.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new BufferedOutputStream(new FileOutputStream(desFile));
				try {
					int realLength;
					while ((realLength = in.read(buffer)) > 0) {
						out.write(buffer, 0, realLength);
					}
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			zf.close();
		}
		Toast.makeText(context, "离线包解压完成", Toast.LENGTH_SHORT).show();
	}
}
