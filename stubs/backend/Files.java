/*
 * Part of the stand-in for the app's backend server (see BackendServer): the files behind the seed's URLs.
 * Placeholders made on request: a plain coloured PNG for images, a few seconds of silent MP3 for sound guides,
 * a zip with a map/ folder (image and size descriptor) for guide-map packages, the apk in backend/ for the app update.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 按扩展名生成文件内容（占位）：图片为纯色PNG，语音为静音MP3，地图包为含map/目录的zip，apk取自类路径backend/zhhh.apk
 */
public class Files {

	private static final int SOUND_SECONDS = 5;

	public static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (p.endsWith(".mp3")) {
			return "audio/mpeg";
		}
		if (p.endsWith(".zip")) {
			return "application/zip";
		}
		if (p.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	/**
	 * @return 生成的内容；不认识的类型为null
	 */
	public static byte[] generate(String path) {
		String p = path.toLowerCase();
		try {
			if (p.endsWith(".png")) {
				return png(64, 48, path.hashCode());
			}
			if (p.endsWith(".mp3")) {
				return silentMp3(SOUND_SECONDS);
			}
			if (p.endsWith(".zip")) {
				return mapZip(path, 256, 192);
			}
			if (p.endsWith(".apk")) {
				InputStream in = Files.class.getResourceAsStream("zhhh.apk");
				return in == null ? null : Store.readAll(in);
			}
		} catch (IOException e) {
			BackendServer.log("cannot make " + path + ": " + e);
		}
		return null;
	}

	/**
	 * 纯色PNG（颜色由名称决定，不同图片颜色不同）
	 */
	static byte[] png(int width, int height, int seed) throws IOException {
		int r = 90 + (seed & 0x7f);
		int g = 90 + ((seed >> 7) & 0x7f);
		int b = 90 + ((seed >> 14) & 0x7f);
		byte[] raw = new byte[height * (1 + width * 3)];
		int k = 0;
		for (int y = 0; y < height; y++) {
			raw[k++] = 0; // filter: none
			for (int x = 0; x < width; x++) {
				raw[k++] = (byte) r;
				raw[k++] = (byte) g;
				raw[k++] = (byte) b;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			int n = deflater.deflate(buf);
			z.write(buf, 0, n);
		}
		deflater.end();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(width);
		h.writeInt(height);
		h.writeByte(8); // bit depth
		h.writeByte(2); // colour type: RGB
		h.writeByte(0);
		h.writeByte(0);
		h.writeByte(0);
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes("ISO-8859-1");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/**
	 * 静音MP3：MPEG-1 Layer III，128kbps，44.1kHz，单声道，每帧417字节
	 */
	static byte[] silentMp3(int seconds) {
		int frameSize = 417;
		int frames = seconds * 44100 / 1152;
		byte[] data = new byte[frames * frameSize];
		for (int i = 0; i < frames; i++) {
			int o = i * frameSize;
			data[o] = (byte) 0xFF;
			data[o + 1] = (byte) 0xFB;
			data[o + 2] = (byte) 0x90;
			data[o + 3] = (byte) 0xC4;
		}
		return data;
	}

	/**
	 * 导览图（种子数据guideMaps）的地图包，地图大小取自导览图数据；做不出时为null
	 */
	public static byte[] mapPack(String path, int width, int height) {
		try {
			return mapZip(path, width, height);
		} catch (IOException e) {
			BackendServer.log("cannot make " + path + ": " + e);
			return null;
		}
	}

	/**
	 * 导览地图包：解压后为 map/ 目录（导览页以该目录判断地图已下载），内有地图图片和
	 * 记下地图大小的Deep Zoom描述文件map.xml（离线地图控件按它确定地图坐标范围）
	 */
	static byte[] mapZip(String path, int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("map/"));
		zip.closeEntry();
		zip.putNextEntry(new ZipEntry("map/map.png"));
		zip.write(png(width, height, path.hashCode()));
		zip.closeEntry();
		zip.putNextEntry(new ZipEntry("map/map.xml"));
		zip.write(("<Image TileSize=\"256\" Format=\"png\"><Size Width=\"" + width + "\" Height=\"" + height
				+ "\"/></Image>").getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
