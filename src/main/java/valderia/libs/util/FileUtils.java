package valderia.libs.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * The app's file root and simple file checks.
 */
public class FileUtils {

	private static final String ROOT_FOLDER = "Valderia";

	/**
	 * The folder under the app's external files directory (internal files directory when there is
	 * no external storage) that holds downloaded files. It ends with a separator, so callers append
	 * names directly. The folder itself is not created here.
	 */
	public static String getFileRootDir(Context context) {
		File base = context.getExternalFilesDir(null);
		if (base == null)
			base = context.getFilesDir();
		return base.getAbsolutePath() + File.separator + ROOT_FOLDER + File.separator;
	}

	/**
	 * Creates the file and any missing parent folders.
	 */
	public static boolean createFile(String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		return file.createNewFile();
	}

	/**
	 * True for an existing file or folder.
	 */
	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * As isFileExist, but false for a null or empty path.
	 */
	public static boolean isFileExistByFullPath(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
