package valderia.libs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Blocking download and unzip; call them off the main thread. Both report failure by returning
 * false.
 */
public class DownLoadUtils {

	private static final int TIMEOUT = 30000;

	/**
	 * Downloads fileUrl into destDir under the URL's last path segment.
	 */
	public static boolean downZIPFile(String fileUrl, String destDir) {
		return downFile(fileUrl, new File(destDir, fileUrl.substring(fileUrl.lastIndexOf('/') + 1)));
	}

	/**
	 * Saves url to target through a temporary file beside it, so a broken download never stands
	 * as the file. The connection uses the JVM's proxy settings.
	 */
	public static boolean downFile(String url, File target) {
		File dir = target.getParentFile();
		dir.mkdirs();
		File temp = null;
		HttpURLConnection conn = null;
		try {
			temp = File.createTempFile(target.getName(), ".tmp", dir);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			InputStream in = conn.getInputStream();
			try {
				copy(in, temp);
			} finally {
				in.close();
			}
			target.delete();
			return temp.renameTo(target);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
			if (temp != null)
				temp.delete();
		}
	}

	/**
	 * Extracts every entry of the zip, keeping its folders, into destDir.
	 */
	public static boolean unZipFile(String zipPath, String destDir) {
		ZipInputStream zin = null;
		try {
			zin = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					copy(zin, out);
				}
				zin.closeEntry();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void copy(InputStream in, File out) throws IOException {
		File parent = out.getParentFile();
		if (parent != null)
			parent.mkdirs();
		OutputStream os = new FileOutputStream(out);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1)
				os.write(buffer, 0, len);
		} finally {
			os.close();
		}
	}
}
