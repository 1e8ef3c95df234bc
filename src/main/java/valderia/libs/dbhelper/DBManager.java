package valderia.libs.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the prebuilt database (the raw resource given to DatabaseHelper.setOptions) in place on
 * first run; an existing database file is left as it is.
 */
public class DBManager {
	private Context mContext;
	private SQLiteDatabase mDatabase;

	public DBManager(Context context) {
		mContext = context;
	}

	public SQLiteDatabase openDatabase() {
		File file = mContext.getDatabasePath(DatabaseHelper.mDBName);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				copyRawResource(file);
			} catch (IOException e) {
				// A half-written file would be taken as the database next time.
				file.delete();
				e.printStackTrace();
			}
		}
		mDatabase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		return mDatabase;
	}

	public void closeDatabase() {
		if (mDatabase != null && mDatabase.isOpen())
			mDatabase.close();
		mDatabase = null;
	}

	private void copyRawResource(File file) throws IOException {
		InputStream in = mContext.getResources().openRawResource(DatabaseHelper.mRawResId);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0)
					out.write(buffer, 0, count);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
