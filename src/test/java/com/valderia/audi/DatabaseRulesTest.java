/*
 * Checks the local database rules that the sync jobs depend on, using Robolectric's application
 * context. Before each test, setUp opens and closes the shipped audi2 database through DBManager.
 * Each test then builds its own helper objects on that database and writes through a writable
 * handle it opens and closes itself. Reply rows are built by rows(), which parses a NewDataSet XML
 * string into ksoap2 SoapObjects. The helper methods under test are given those objects one at a
 * time, in document order.
 */
package com.valderia.audi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import com.valderia.audi.dbclass.clsBannerSetting;
import com.valderia.audi.dbclass.clsFavorite;
import com.valderia.audi.dbclass.clsNews;
import com.valderia.audi.dbhelper.BannerSettingDBHelper;
import com.valderia.audi.dbhelper.FavoriteDBHelper;
import com.valderia.audi.dbhelper.NewsDBHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import valderia.libs.dbclass.clsUpdateDateTime;
import valderia.libs.dbhelper.DBManager;
import valderia.libs.dbhelper.DatabaseHelper;

/** Rules of the local database that the sync jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {

	private Context context;

	/** The shipped database put in place as LoadingActivity does. */
	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// setOptions runs before DBManager opens anything, so the open/close pair and every later
		// helper work on the audi2 file and its raw resource.
		DatabaseHelper.setOptions("audi2.db", R.raw.audi2);
		DBManager manager = new DBManager(context);
		manager.openDatabase();
		manager.closeDatabase();
	}

	@Test
	public void updateDateIsStoredByTypeInsideTheCallersTransaction() {
		DatabaseHelper helper = new DatabaseHelper(context);
		// A type with no stored row reads back as an empty string, not null.
		assertEquals("", helper.getUpdateDate("News"));

		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		// Both News writes are in one committed transaction; the second replaces the first, so the
		// table keeps one value per type.
		helper.setUpdateDate(db, "News", "2024-02-01 10:00:00.000");
		helper.setUpdateDate(db, "News", "2024-02-03 10:00:00.000");
		helper.setUpdateDate(db, "BannerSetting", "2024-01-03 09:00:00.000");
		db.setTransactionSuccessful();
		db.endTransaction();
		// This transaction ends without setTransactionSuccessful, so it rolls back. The empty Tips
		// date afterwards shows that setUpdateDate writes through the caller's db and does not
		// commit on its own.
		db.beginTransaction();
		helper.setUpdateDate(db, "Tips", "2024-03-04 08:00:00.000");
		db.endTransaction(); // not successful: rolled back
		db.close();

		assertEquals("2024-02-03 10:00:00.000", helper.getUpdateDate("News"));
		assertEquals("", helper.getUpdateDate("Tips"));

		HashMap<String, clsUpdateDateTime> dates = new HashMap<String, clsUpdateDateTime>();
		dates.put("BannerSetting", new clsUpdateDateTime("BannerSetting", ""));
		dates.put("Series", new clsUpdateDateTime("Series", "kept"));
		// The map form fills in BannerSetting from its committed row. Series has no stored row, so
		// its preset value "kept" survives the call.
		helper.getUpdateDate(dates);
		assertEquals("2024-01-03 09:00:00.000", dates.get("BannerSetting").getUpdateDateTime());
		assertEquals("kept", dates.get("Series").getUpdateDateTime());
	}

	@Test
	public void replyRowsInsertUpdateAndDeleteByIsDelete() throws Exception {
		NewsDBHelper news = new NewsDBHelper(context);
		SQLiteDatabase db = news.getWritableDatabase();
		// Rows are applied in order. N1 is inserted and then replaced by the fourth row, so its
		// title becomes "New". N2 is removed by IsDelete true. The delete of N9, which was never
		// stored, still returns true.
		for (SoapObject row : rows("<NewDataSet>"
				+ "<Table><NewsID>N1</NewsID><Title>Old</Title><CreateDateTime>2024-02-01</CreateDateTime><IsDelete>false</IsDelete></Table>"
				+ "<Table><NewsID>N2</NewsID><Title>Two</Title><CreateDateTime>2024-02-02</CreateDateTime><IsDelete>false</IsDelete></Table>"
				+ "<Table><NewsID>N3</NewsID><Title>Three</Title><CreateDateTime>2024-02-03</CreateDateTime><IsDelete>false</IsDelete></Table>"
				+ "<Table><NewsID>N1</NewsID><Title>New</Title><CreateDateTime>2024-02-01</CreateDateTime><IsDelete>false</IsDelete></Table>"
				+ "<Table><NewsID>N2</NewsID><IsDelete>true</IsDelete></Table>"
				+ "<Table><NewsID>N9</NewsID><IsDelete>true</IsDelete></Table>"
				+ "</NewDataSet>"))
			assertTrue(news.modifyNewsBySoapObject(row, db));
		db.close();
		List<String> stored = new ArrayList<String>();
		for (clsNews item : news.getNewses(""))
			stored.add(item.getNewsID() + ":" + item.getTitle());
		// An empty ID lists every news row. The expected order puts N3, with the later
		// CreateDateTime, before N1.
		assertEquals("[N3:Three, N1:New]", stored.toString());
		assertEquals("New", news.getNewses("N1").get(0).getTitle());
		assertTrue(news.getNewses("N2").isEmpty());

		BannerSettingDBHelper banners = new BannerSettingDBHelper(context);
		db = banners.getWritableDatabase();
		// B1 is rewritten by its second row to SEQ 3 with c.png. B3 is inserted with no photo and
		// then deleted. That leaves B2 (SEQ 2) before B1 (SEQ 3).
		for (SoapObject row : rows("<NewDataSet>"
				+ "<Table><BannerSettingID>B1</BannerSettingID><SEQ>1</SEQ><Photo>a.png</Photo><IsDelete>false</IsDelete></Table>"
				+ "<Table><BannerSettingID>B2</BannerSettingID><SEQ>2</SEQ><Photo>b.png</Photo><IsDelete>false</IsDelete></Table>"
				+ "<Table><BannerSettingID>B1</BannerSettingID><SEQ>3</SEQ><Photo>c.png</Photo><IsDelete>false</IsDelete></Table>"
				+ "<Table><BannerSettingID>B3</BannerSettingID><SEQ>0</SEQ><IsDelete>false</IsDelete></Table>"
				+ "<Table><BannerSettingID>B3</BannerSettingID><IsDelete>true</IsDelete></Table>"
				+ "</NewDataSet>"))
			assertTrue(banners.modifyBannerSettingBySoapObject(row, db));
		db.close();
		stored.clear();
		for (clsBannerSetting item : banners.getBannerSettings())
			stored.add(item.getBannerSettingID() + ":" + item.getPhoto());
		assertEquals("[B2:b.png, B1:c.png]", stored.toString());
	}

	/** A favourite is found by product alone, and an update touches only that user's one product. */
	@Test
	public void favouriteLookupAndUpdateKeepToOneFavourite() {
		FavoriteDBHelper favourites = new FavoriteDBHelper(context);
		favourites.addFavorite(favourite("U0001", "P001", "2024-01-01 10:00:00"));
		favourites.addFavorite(favourite("U0001", "P002", "2024-01-02 10:00:00"));
		// An empty user ID still finds the favourite by ProductID alone.
		assertEquals("U0001", favourites.getFavorite("", "P002").getUserID());

		SQLiteDatabase db = favourites.getWritableDatabase();
		// Only U0001's P001 row gets the new CreateDateTime; P002 keeps its earlier one.
		assertTrue(favourites.UpdateFavorite(favourite("U0001", "P001", "2024-01-03 10:00:00"), db));
		db.close();
		List<String> stored = new ArrayList<String>();
		for (clsFavorite item : favourites.getFavorites("U0001"))
			stored.add(item.getProductID() + " " + item.getCreateDateTime());
		assertEquals("[P001 2024-01-03 10:00:00, P002 2024-01-02 10:00:00]", stored.toString());
	}

	private static clsFavorite favourite(String userID, String productID, String createDateTime) {
		clsFavorite favourite = new clsFavorite();
		favourite.setUserID(userID);
		favourite.setProductID(productID);
		favourite.setCreateDateTime(createDateTime);
		return favourite;
	}

	/** The rows of a reply's NewDataSet, parsed as the app reads a reply. */
	private static List<SoapObject> rows(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// nextTag moves the parser onto the NewDataSet start tag, which is where SoapObject.parse
		// expects to begin.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(xml));
		parser.nextTag();
		SoapObject set = (SoapObject) SoapObject.parse(parser);
		List<SoapObject> rows = new ArrayList<SoapObject>();
		// Each property of the set is one Table element, cast to a nested SoapObject.
		for (int i = 0; i < set.getPropertyCount(); i++)
			rows.add((SoapObject) set.getProperty(i));
		return rows;
	}
}
