/*
 * Caches four kinds of app content (info items, events, news and popular places) in a local SQLite
 * database, one table per kind, behind the generic IDatabaseHandler CRUD methods. Callers pick a
 * table by passing one of the TABLE_* keys. Each CRUD method switches on that key, casts the
 * Object argument to the matching model class, and maps its getters to columns, or maps cursor
 * columns back to setters. One shared instance has to be created with setupDataBaseHandler before
 * getInstance returns anything but null. Raising DATABASE_VERSION makes onUpgrade drop and rebuild
 * every table.
 */
package com.norvora.freedeveloperscommunity.mycity.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvora.freedeveloperscommunity.mycity.net.response.Event;
import com.norvora.freedeveloperscommunity.mycity.net.response.InfoItem;
import com.norvora.freedeveloperscommunity.mycity.net.response.NewsItem;
import com.norvora.freedeveloperscommunity.mycity.net.response.PopPlace;
import com.norvora.freedeveloperscommunity.mycity.util.Constants;
import com.norvora.freedeveloperscommunity.mycity.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, which opens or creates the database file lazily on the first
 * getReadableDatabase or getWritableDatabase call, so no disk work happens in the constructor.
 */
public class DatabaseHandler extends SQLiteOpenHelper implements IDatabaseHandler {

	/**
	 * SQLiteOpenHelper compares this number with the version stored in the file and calls
	 * onUpgrade when it is higher. Bumping it therefore wipes all four tables on existing
	 * installs.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * volatile makes the instance written by setupDataBaseHandler on one thread visible to
	 * getInstance callers on other threads.
	 */
	private static volatile DatabaseHandler sHandler;
	/**
	 * These four keys are only compared in the switch statements below and appear nowhere in the
	 * schema. Any value outside them falls to the default or no-op branch of each method.
	 */
	public static final int TABLE_INFO = 243481;
	public static final int TABLE_EVENT = 122557;
	public static final int TABLE_NEWS = 127834;
	public static final int TABLE_POPULAR_PLACES = 278346;
	/**
	 * Private, so the only way to get an instance is setupDataBaseHandler. The null argument
	 * selects the default cursor factory, and the file name comes from Constants.DB_NAME.
	 */
	private DatabaseHandler(Context context) {
		super(context, Constants.DB_NAME, null, DATABASE_VERSION);
	}
	/**
	 * Returns null until setupDataBaseHandler has run at least once, so the setup call must come
	 * first, for example during application start-up.
	 */
	public static DatabaseHandler getInstance() {
		return sHandler;
	}

	/**
	 * Each call builds a new helper and replaces the previous one. Any helper already handed out
	 * keeps working but is no longer shared.
	 */
	public static void setupDataBaseHandler(Context context) {
		sHandler = new DatabaseHandler(context);
	}

	/**
	 * Runs only when the database file does not exist yet and creates all four tables in one pass.
	 * Existing installs reach this method again only through onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here fixes the indices used by getAllItem's SELECT *. For example, id
		// is index 0, info_fmr_icons is index 10 and info_rate is index 16.
		String CREATE_INFO_TABLE = "CREATE TABLE info_items(" +
				"id INTEGER PRIMARY KEY, " +
				"img TEXT, " +
				"permalink TEXT, " +
				"except_field TEXT, " +
				"title TEXT, " +
				"commentcount INTEGER, " +
				"instagramfeed TEXT, " +
				"info_adress TEXT, " +
				"info_phone TEXT, " +
				"info_likes INTEGER, " +
				"info_fmr_icons TEXT, " +
				"catid INTEGER, " +
				"caticon TEXT, " +
				"cattitle TEXT, " +
				"info_lat DOUBLE PRECISION, " +
				"info_lang DOUBLE PRECISION, " +
				"info_rate INTEGER " + ")";

		// Declared order is id, url, image, title, cattitle, price, date, text. getAllItem reads
		// event rows by these positions.
		String CREATE_EVENTS_TABLE = "CREATE TABLE events_table(" +
				"event_id INTEGER PRIMARY KEY, " +
				"event_url TEXT, " +
				"event_image TEXT, " +
				"event_title TEXT, " +
				"event_cattitle TEXT, " +
				"event_price INTEGER, " +
				"event_date TEXT, " +
				"event_text TEXT " + ")";

		// Holds only a title, a description and a text field. The news_data column receives
		// NewsItem.getData.
		String CREATE_NEWS_TABLE = "CREATE TABLE news_table(" +
				"news_id INTEGER PRIMARY KEY, "+
				"news_title TEXT, "+
				"news_description TEXT, "+
				"news_data TEXT)";

		// Mirrors the info_items layout column for column with a popplace_ prefix, so the 0–16
		// index mapping is identical for both tables.
		String CREATE_POPPLACES_TABLE = "CREATE TABLE popplace_table(" +
				"popplace_id INTEGER PRIMARY KEY, " +
				"popplace_img TEXT, " +
				"popplace_permalink TEXT, " +
				"popplace_except TEXT, " +
				"popplace_title TEXT, " +
				"popplace_commentcount INTEGER, " +
				"popplace_instalink TEXT, " +
				"popplace_adres TEXT, " +
				"popplace_phone TEXT, " +
				"popplace_likes INTEGER, " +
				"popplace_fmr_icons TEXT, " +
				"popplace_catid INTEGER, " +
				"popplace_caticon TEXT, " +
				"popplace_cattitle TEXT, " +
				"popplace_lat DOUBLE PRECISION, " +
				"popplace_lang DOUBLE PRECISION, " +
				"popplace_rate INTEGER " + ")";

		// No table references another, so the creation order does not matter. All four must exist
		// before any CRUD call, because none of the methods creates a table on demand.
		db.execSQL(CREATE_INFO_TABLE);
		db.execSQL(CREATE_EVENTS_TABLE);
		db.execSQL(CREATE_NEWS_TABLE);
		db.execSQL(CREATE_POPPLACES_TABLE);
	}

	/**
	 * Ignores oldVersion and newVersion and always rebuilds from scratch, which discards every
	 * cached row rather than migrating it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS info_items");
		db.execSQL("DROP TABLE IF EXISTS events_table");
		db.execSQL("DROP TABLE IF EXISTS news_table");
		db.execSQL("DROP TABLE IF EXISTS popplace_table");
		// Reuses onCreate so the rebuilt schema cannot differ from the one a fresh install gets.
		onCreate(db);
	}
	// Adding new item
	@Override
	public void addItem(Object object, int table) {
		// The primary-key column is never put into values, so SQLite's INTEGER PRIMARY KEY assigns
		// a new row id on every insert. Adding the same object twice therefore stores two rows.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		// A table key that matches no case inserts nothing, but the database is still closed
		// below.
		switch (table){
			case TABLE_INFO:
				// The cast throws ClassCastException when the object's class does not match the
				// table key, before anything is written.
				InfoItem item = (InfoItem)object;
				values.put("img",item.getImg4());
				values.put("permalink",item.getPermalink());
				values.put("except_field",item.getExcept());
				values.put("title",item.getTitle());
				values.put("commentcount",item.getCommentscount());
				values.put("instagramfeed",item.getInstagramfeed());
				values.put("info_adress",item.getAdress());
				values.put("info_phone",item.getPhone());
				values.put("info_likes",item.getLikes());
				// The icon list is stored as one TEXT value produced by
				// StringUtils.arrayListToJson. The read methods turn it back with
				// StringUtils.JsonToObject.
				values.put("info_fmr_icons", StringUtils.arrayListToJson(item.getFmr_icon()));
				values.put("catid",item.getCatid());
				values.put("caticon",item.getCaticon());
				values.put("cattitle",item.getCattitle());
				// info_lat receives getLat and info_lang receives getLng. Both are floating-point
				// columns, so coordinates keep their fractional part.
				values.put("info_lat",item.getLat());
				values.put("info_lang",item.getLng());
				values.put("info_rate",item.getRate());
				// The row id returned by insert is discarded, so the caller's object does not
				// learn the key SQLite assigned. A later getItem or updateItem needs that key from
				// a read.
				db.insert("info_items", null, values);
				break;
			case TABLE_EVENT:
				Event event = (Event)object;
				values.put("event_image", event.getImg());
				values.put("event_title", event.getTitle());
				values.put("event_cattitle", event.getCattitle());
				values.put("event_url", event.getUrl());
				values.put("event_price", event.getPrice());
				values.put("event_date", event.getDate());
				values.put("event_text", event.getText());
				db.insert("events_table", null, values);
				break;
			case TABLE_NEWS:
				NewsItem newsItem = (NewsItem) object;
				values.put("news_title", newsItem.getTitle());
				values.put("news_description", newsItem.getDescr());
				values.put("news_data", newsItem.getData());
				db.insert("news_table", null, values);
				break;
			case TABLE_POPULAR_PLACES:
				PopPlace popPlace = (PopPlace)object;
				values.put("popplace_img",popPlace.getImg());
				values.put("popplace_permalink",popPlace.getPermalink());
				values.put("popplace_except",popPlace.getExcept());
				values.put("popplace_title",popPlace.getTitle());
				values.put("popplace_commentcount",popPlace.getCommentscount());
				values.put("popplace_instalink",popPlace.getInstagramfeed());
				values.put("popplace_adres",popPlace.getAdress());
				values.put("popplace_phone",popPlace.getPhone());
				values.put("popplace_likes",popPlace.getLikes());
				values.put("popplace_fmr_icons", StringUtils.arrayListToJson(popPlace.getFmr_icon()));
				values.put("popplace_catid",popPlace.getCatid());
				values.put("popplace_caticon",popPlace.getCaticon());
				values.put("popplace_cattitle",popPlace.getCattitle());
				values.put("popplace_lat",popPlace.getLat());
				values.put("popplace_lang",popPlace.getLng());
				values.put("popplace_rate",popPlace.getRate());
				db.insert("popplace_table", null, values);
				break;
		}

		// Closes the connection after the insert, so the next call has to reopen it through
		// getWritableDatabase.
		db.close();
	}

	// Getting single item
	@Override
	public Object getItem(int id, int table) {
		// Looks up one row by its primary key and rebuilds the model object from it. The id
		// argument is bound as a string parameter in the where clause.
		SQLiteDatabase db = this.getReadableDatabase();
		switch (table){
			case TABLE_INFO:
				// Cursor indices follow this projection array, not the table's declared order, so
				// each getX(n) below must stay in step with the array if a column is added or
				// moved.
				Cursor cursor_info = db.query("info_items", new String[] { "id",
								"img", "permalink", "except_field", "title", "commentcount",
								"instagramfeed", "info_adress", "info_phone", "info_likes",
								"info_fmr_icons", "catid", "caticon", "cattitle", "info_lat",
								"info_lang", "info_rate" }, "id=?",
						new String[] { String.valueOf(id) }, null, null, null, null);
				if (cursor_info != null)
					cursor_info.moveToFirst();
				InfoItem item = new InfoItem();
				item.setDb_id(cursor_info.getInt(0));
				item.setImg4(cursor_info.getString(1));
				item.setPermalink(cursor_info.getString(2));
				item.setExcept(cursor_info.getString(3));
				item.setTitle(cursor_info.getString(4));
				item.setCommentscount(cursor_info.getInt(5));
				item.setInstagramfeed(cursor_info.getString(6));
				item.setAdress(cursor_info.getString(7));
				item.setPhone(cursor_info.getString(8));
				item.setLikes(cursor_info.getInt(9));
				// Reverses the arrayListToJson encoding done in addItem and updateItem.
				item.setFmr_icon(StringUtils.JsonToObject(cursor_info.getString(10)));
				item.setCatid(cursor_info.getInt(11));
				item.setCaticon(cursor_info.getString(12));
				item.setCattitle(cursor_info.getString(13));
				item.setLat(cursor_info.getDouble(14));
				item.setLng(cursor_info.getDouble(15));
				item.setRate(cursor_info.getInt(16));
				cursor_info.close();
				return item;
			case TABLE_EVENT:
				// This projection lists event_image before event_url, so index 1 is the image
				// here. In the table itself, and in getAllItem, index 1 is event_url.
				Cursor cursor_event = db.query("events_table", new String[] { "event_id",
								"event_image", "event_title", "event_cattitle", "event_url",
								"event_price", "event_date", "event_text" }, "event_id=?",
						new String[] { String.valueOf(id) }, null, null, null, null);
				if (cursor_event != null)
					cursor_event.moveToFirst();
				Event event = new Event();
				event.setDB_id(cursor_event.getInt(0));
				event.setImg(cursor_event.getString(1));
				event.setTitle(cursor_event.getString(2));
				event.setCattitle(cursor_event.getString(3));
				event.setUrl(cursor_event.getString(4));
				event.setPrice(cursor_event.getInt(5));
				event.setDate(cursor_event.getString(6));
				event.setText(cursor_event.getString(7));
				cursor_event.close();
				return event;
			case TABLE_NEWS:
				Cursor cursor_news = db.query("news_table", new String[]{"news_id",
								"news_title", "news_description", "news_data"}, "news_id=?",
						new String[]{String.valueOf(id)}, null, null, null, null);
				if (cursor_news != null)
					cursor_news.moveToFirst();
				NewsItem newsItem = new NewsItem();
				newsItem.setDb_id(cursor_news.getInt(0));
				newsItem.setTitle(cursor_news.getString(1));
				newsItem.setDescr(cursor_news.getString(2));
				newsItem.setData(cursor_news.getString(3));
				cursor_news.close();
				return newsItem;
			case TABLE_POPULAR_PLACES:
				Cursor cursor_pop_places = db.query("popplace_table", new String[] { "popplace_id",
								"popplace_img", "popplace_permalink", "popplace_except", "popplace_title", "popplace_commentcount",
								"popplace_instalink", "popplace_adres", "popplace_phone", "popplace_likes",
								"popplace_fmr_icons", "popplace_catid", "popplace_caticon", "popplace_cattitle", "popplace_lat",
								"popplace_lang", "popplace_rate" }, "popplace_id=?",
						new String[] { String.valueOf(id) }, null, null, null, null);
				if (cursor_pop_places != null)
					cursor_pop_places.moveToFirst();
				PopPlace popPlace = new PopPlace();
				popPlace.setDB_id(cursor_pop_places.getInt(0));
				popPlace.setImg(cursor_pop_places.getString(1));
				popPlace.setPermalink(cursor_pop_places.getString(2));
				popPlace.setExcept(cursor_pop_places.getString(3));
				popPlace.setTitle(cursor_pop_places.getString(4));
				popPlace.setCommentscount(cursor_pop_places.getInt(5));
				popPlace.setInstagramfeed(cursor_pop_places.getString(6));
				popPlace.setAdress(cursor_pop_places.getString(7));
				popPlace.setPhone(cursor_pop_places.getString(8));
				popPlace.setLikes(cursor_pop_places.getInt(9));
				popPlace.setFmr_icon(StringUtils.JsonToObject(cursor_pop_places.getString(10)));
				popPlace.setCatid(cursor_pop_places.getInt(11));
				popPlace.setCaticon(cursor_pop_places.getString(12));
				popPlace.setCattitle(cursor_pop_places.getString(13));
				popPlace.setLat(cursor_pop_places.getDouble(14));
				popPlace.setLng(cursor_pop_places.getDouble(15));
				popPlace.setRate(cursor_pop_places.getInt(16));
				cursor_pop_places.close();
				return popPlace;
			// An unrecognised table key yields null, so callers must check for null before casting
			// the result.
			default:
				return null;
		}
	}
	//get Info for category
	public ArrayList<InfoItem> getInfoForCategory(int ID){
		// Returns every info item whose catid equals ID, in the order the query yields them. The
		// list may be empty but is never null.
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<InfoItem> infoItemsList = new ArrayList<>();
		Cursor cursor_info = db.query("info_items", new String[] { "id",
						"img", "permalink", "except_field", "title", "commentcount",
						"instagramfeed", "info_adress", "info_phone", "info_likes",
						"info_fmr_icons", "catid", "caticon", "cattitle", "info_lat",
						"info_lang", "info_rate" }, "catid=?",
				new String[]{String.valueOf(ID)}, null, null, null, null);
		// moveToFirst returns false on an empty result, which skips the loop and leaves the list
		// empty.
		if (cursor_info.moveToFirst())
			do {
				InfoItem item = new InfoItem();
				item.setDb_id(cursor_info.getInt(0));
				item.setImg4(cursor_info.getString(1));
				item.setPermalink(cursor_info.getString(2));
				item.setExcept(cursor_info.getString(3));
				item.setTitle(cursor_info.getString(4));
				item.setCommentscount(cursor_info.getInt(5));
				item.setInstagramfeed(cursor_info.getString(6));
				item.setAdress(cursor_info.getString(7));
				item.setPhone(cursor_info.getString(8));
				item.setLikes(cursor_info.getInt(9));
				item.setFmr_icon(StringUtils.JsonToObject(cursor_info.getString(10)));
				item.setCatid(cursor_info.getInt(11));
				item.setCaticon(cursor_info.getString(12));
				item.setCattitle(cursor_info.getString(13));
				item.setLat(cursor_info.getDouble(14));
				item.setLng(cursor_info.getDouble(15));
				item.setRate(cursor_info.getInt(16));
				infoItemsList.add(item);
			} while (cursor_info.moveToNext());
		cursor_info.close();
		return infoItemsList;
	}
	// Getting all items
	@Override
	public List<?> getAllItem(int table) {
		// Loads every row of the chosen table into a list of that table's model type. Callers cast
		// the wildcard list according to the key they passed.
		SQLiteDatabase db = this.getWritableDatabase();
		switch (table){
			case TABLE_INFO:
				List<InfoItem> infoItemsList = new ArrayList<>();
				// SELECT * returns columns in CREATE TABLE order, so the indices below rely on the
				// schema in onCreate rather than on a projection array.
				String infoQuery = "SELECT * FROM info_items";
				Cursor info_cursor = db.rawQuery(infoQuery, null);
				if (info_cursor.moveToFirst()) {
					do {
						InfoItem item = new InfoItem();
						item.setDb_id(info_cursor.getInt(0));
						item.setImg4(info_cursor.getString(1));
						item.setPermalink(info_cursor.getString(2));
						item.setExcept(info_cursor.getString(3));
						item.setTitle(info_cursor.getString(4));
						item.setCommentscount(info_cursor.getInt(5));
						item.setInstagramfeed(info_cursor.getString(6));
						item.setAdress(info_cursor.getString(7));
						item.setPhone(info_cursor.getString(8));
						item.setLikes(info_cursor.getInt(9));
						item.setFmr_icon(StringUtils.JsonToObject(info_cursor.getString(10)));
						item.setCatid(info_cursor.getInt(11));
						item.setCaticon(info_cursor.getString(12));
						item.setCattitle(info_cursor.getString(13));
						item.setLat(info_cursor.getDouble(14));
						item.setLng(info_cursor.getDouble(15));
						item.setRate(info_cursor.getInt(16));
						infoItemsList.add(item);
					} while (info_cursor.moveToNext());
				}
				info_cursor.close();
				return infoItemsList;
			case TABLE_EVENT:
				List<Event> eventList = new ArrayList<>();
				// With SELECT *, events_table columns arrive as id, url, image, title, cattitle,
				// price, date, text. That is why setUrl reads index 1 and setImg reads index 2
				// here, the reverse of getItem.
				String eventQuery = "SELECT  * FROM events_table";
				Cursor event_cursor = db.rawQuery(eventQuery, null);
				if (event_cursor.moveToFirst()) {
					do {
						Event event = new Event();
						event.setDB_id(event_cursor.getInt(0));
						event.setUrl(event_cursor.getString(1));
						event.setImg(event_cursor.getString(2));
						event.setTitle(event_cursor.getString(3));
						event.setCattitle(event_cursor.getString(4));
						event.setPrice(event_cursor.getInt(5));
						event.setDate(event_cursor.getString(6));
						event.setText(event_cursor.getString(7));
						eventList.add(event);
					} while (event_cursor.moveToNext());
				}
				event_cursor.close();
				return eventList;
			case TABLE_NEWS:
				List<NewsItem> news = new ArrayList<>();
				String newsQuery = "SELECT  * FROM news_table";
				Cursor news_cursor = db.rawQuery(newsQuery, null);
				if (news_cursor.moveToFirst()) {
					do {
						NewsItem newsItem = new NewsItem();
						newsItem.setDb_id(news_cursor.getInt(0));
						newsItem.setTitle(news_cursor.getString(1));
						newsItem.setDescr(news_cursor.getString(2));
						newsItem.setData(news_cursor.getString(3));
						news.add(newsItem);
					} while (news_cursor.moveToNext());
				}
				news_cursor.close();
				return news;
				case TABLE_POPULAR_PLACES:
					List<PopPlace> popPlaces = new ArrayList<>();
					String popPlacesQuery = "SELECT  * FROM popplace_table";
					Cursor pop_cursor = db.rawQuery(popPlacesQuery, null);
					if (pop_cursor.moveToFirst()) {
						do {
							PopPlace popPlace = new PopPlace();
							popPlace.setDB_id(pop_cursor.getInt(0));
							popPlace.setImg(pop_cursor.getString(1));
							popPlace.setPermalink(pop_cursor.getString(2));
							popPlace.setExcept(pop_cursor.getString(3));
							popPlace.setTitle(pop_cursor.getString(4));
							popPlace.setCommentscount(pop_cursor.getInt(5));
							popPlace.setInstagramfeed(pop_cursor.getString(6));
							popPlace.setAdress(pop_cursor.getString(7));
							popPlace.setPhone(pop_cursor.getString(8));
							popPlace.setLikes(pop_cursor.getInt(9));
							popPlace.setFmr_icon(StringUtils.JsonToObject(pop_cursor.getString(10)));
							popPlace.setCatid(pop_cursor.getInt(11));
							popPlace.setCaticon(pop_cursor.getString(12));
							popPlace.setCattitle(pop_cursor.getString(13));
							popPlace.setLat(pop_cursor.getDouble(14));
							popPlace.setLng(pop_cursor.getDouble(15));
							popPlace.setRate(pop_cursor.getInt(16));
							popPlaces.add(popPlace);
						} while (pop_cursor.moveToNext());
					}
					pop_cursor.close();
					return popPlaces;
			// Unknown keys give null rather than an empty list.
			default:
				return null;
		}
	}

	// Getting items Count
	@Override
	public int getItemsCount(int table) {
		// Stays 0 for an unknown key, which the default branch returns.
		int count = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		switch (table){
			case TABLE_INFO:
				// Counts by fetching every row and asking the cursor for its size, so the cost
				// grows with the table. An empty table gives 0.
				String countQuery = "SELECT  * FROM info_items";
				Cursor info_cursor = db.rawQuery(countQuery, null);
				count = info_cursor.getCount();
				info_cursor.close();
				return count;
			case TABLE_EVENT:
				countQuery = "SELECT  * FROM events_table";
				Cursor event_cursor = db.rawQuery(countQuery, null);
				count = event_cursor.getCount();
				event_cursor.close();
				return count;
			case TABLE_NEWS:
				countQuery = "SELECT  * FROM news_table";
				Cursor news_cursor = db.rawQuery(countQuery, null);
				count = news_cursor.getCount();
				news_cursor.close();
				return count;
			case TABLE_POPULAR_PLACES:
				countQuery = "SELECT  * FROM popplace_table";
                Cursor popplace_cursor = db.rawQuery(countQuery, null);
				count = popplace_cursor.getCount();
				popplace_cursor.close();
				return count;
			// An unknown key reports zero rows instead of failing.
			default:
				return count;
		}
	}
	// Updating single item
	@Override
	public int updateItem(Object object, int table) {
		// Holds the number of rows changed. It stays 0 for an unknown key or when no row has the
		// object's id.
		int status = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		switch (table){
			case TABLE_INFO:
				InfoItem item = (InfoItem)object;
				values.put("img",item.getImg4());
				values.put("permalink",item.getPermalink());
				values.put("except_field",item.getExcept());
				values.put("title",item.getTitle());
				values.put("commentcount",item.getCommentscount());
				values.put("instagramfeed",item.getInstagramfeed());
				values.put("info_adress",item.getAdress());
				values.put("info_phone",item.getPhone());
				values.put("info_likes",item.getLikes());
				values.put("info_fmr_icons", StringUtils.arrayListToJson(item.getFmr_icon()));
				values.put("catid",item.getCatid());
				values.put("caticon",item.getCaticon());
				values.put("cattitle",item.getCattitle());
				values.put("info_lat",item.getLat());
				values.put("info_lang",item.getLng());
				values.put("info_rate",item.getRate());
				// Matches on the id stored in the object by getItem or getAllItem. Since the id
				// column is not in values, the key itself never changes. An object that was never
				// read back from the database carries no row id, so nothing matches and 0 is
				// returned.
				status = db.update("info_items", values, "id" + " = ?",
						new String[]{String.valueOf(item.getDb_id())});
				break;
			case TABLE_EVENT:
				Event event = (Event)object;
				values.put("event_image", event.getImg());
				values.put("event_url", event.getUrl());
				values.put("event_title", event.getTitle());
				values.put("event_cattitle", event.getCattitle());
				values.put("event_price", event.getPrice());
				values.put("event_date", event.getDate());
				values.put("event_text", event.getText());
				// Column names are given explicitly, so the order of the puts here does not need
				// to follow the table's column order.
				status =  db.update("events_table", values, "event_id" + " = ?",
						new String[] { String.valueOf(event.getDB_id()) });
				break;
			case TABLE_NEWS:
				NewsItem newsItem = (NewsItem)object;
				values.put("news_title", newsItem.getTitle());
				values.put("news_description", newsItem.getDescr());
				values.put("news_data", newsItem.getData());
				status = db.update("news_table", values, "news_id"+ " = ?",
						new String[]{String.valueOf(newsItem.getDb_id())});
				break;
			case TABLE_POPULAR_PLACES:
				PopPlace popPlace = (PopPlace)object;
				values.put("popplace_img",popPlace.getImg());
				values.put("popplace_permalink",popPlace.getPermalink());
				values.put("popplace_except",popPlace.getExcept());
				values.put("popplace_title",popPlace.getTitle());
				values.put("popplace_commentcount",popPlace.getCommentscount());
				values.put("popplace_instalink",popPlace.getInstagramfeed());
				values.put("popplace_adres",popPlace.getAdress());
				values.put("popplace_phone",popPlace.getPhone());
				values.put("popplace_likes",popPlace.getLikes());
				values.put("popplace_fmr_icons", StringUtils.arrayListToJson(popPlace.getFmr_icon()));
				values.put("popplace_catid",popPlace.getCatid());
				values.put("popplace_caticon",popPlace.getCaticon());
				values.put("popplace_cattitle",popPlace.getCattitle());
				values.put("popplace_lat",popPlace.getLat());
				values.put("popplace_lang",popPlace.getLng());
				values.put("popplace_rate",popPlace.getRate());
				status = db.update("popplace_table", values, "popplace_id"+ " = ?",
						new String[]{String.valueOf(popPlace.getDB_id())});
				break;
		}

		// Callers can test for 0 to see that nothing was updated, for example when the row was
		// already deleted.
		return status;
	}
	// Deleting single item
	@Override
	public void deleteItem(Object object, int table) {
		// Removes the single row whose primary key equals the id held in the object. Deleting an
		// id that is not present simply affects no rows.
		SQLiteDatabase db = this.getWritableDatabase();

		// An unrecognised key deletes nothing, but the connection is still closed.
		switch (table){
			case TABLE_INFO:
				InfoItem item = (InfoItem)object;
				db.delete("info_items", "id" + " = ?",
						new String[]{String.valueOf(item.getDb_id())});
				break;
			case TABLE_EVENT:
				Event event = (Event)object;
				db.delete("events_table", "event_id" + " = ?",
						new String[] { String.valueOf(event.getDB_id()) });
				break;
			case TABLE_NEWS:
				NewsItem newsItem = (NewsItem)object;
				db.delete("news_table", "news_id"+  " = ?",
						new String[]{String.valueOf(newsItem.getDb_id())});
				break;
			case TABLE_POPULAR_PLACES:
				PopPlace popPlace = (PopPlace)object;
				db.delete("popplace_table", "popplace_id" + " = ?",
						new String[]{String.valueOf(popPlace.getDB_id())});
				break;
		}

		db.close();
	}

	@Override
	public void deleteAll(int table) {
		// Empties one table while keeping its structure, so later addItem calls work without
		// recreating it.
		SQLiteDatabase db = this.getWritableDatabase();
		switch (table) {
			case TABLE_INFO:
				// A null where clause tells SQLiteDatabase.delete to remove every row in the
				// table.
				db.delete("info_items", null, null);
				break;
			case TABLE_EVENT:
				db.delete("events_table", null, null);
				break;
			case TABLE_NEWS:
				db.delete("news_table", null, null);
				break;
			case TABLE_POPULAR_PLACES:
				db.delete("popplace_table", null, null);
				break;
		}
		// Closes the connection, as addItem and deleteItem do. The next access reopens it through
		// the helper.
		db.close();
	}
}
