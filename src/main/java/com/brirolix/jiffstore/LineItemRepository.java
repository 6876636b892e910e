/*
 * Stores the shop app's local data in one SQLite database and converts between table rows and
 * model objects. The constructor sets the database name and schema version. onCreate builds every
 * table, and onUpgrade migrates older files by falling through version cases before calling
 * onCreate again. Each public method opens the database through the helper, does its insert,
 * update, delete or query work, and closes the database in a finally block, so no open handle is
 * kept between calls. Failures are caught and logged or printed, and callers see them only as
 * false, -1, null or an empty list. The methods marked synchronized exclude one another on this
 * instance; the order, cart, search, purchase and recent methods are not synchronized.
 */
package com.brirolix.jiffstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brirolix.jiffstore.model.Attribute;
import com.brirolix.jiffstore.model.Dimension;
import com.brirolix.jiffstore.model.ItemDetails;
import com.brirolix.jiffstore.model.Order;
import com.brirolix.jiffstore.model.PriceLine;
import com.brirolix.jiffstore.model.ProfileAddress;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The tables declare no primary key, so rows are addressed by SQLite's implicit rowid. The cart,
 * payment-method and purchase readers select rowid and hand it back as the item id, and later
 * updates and deletes use that id.
 */
public class LineItemRepository extends SQLiteOpenHelper {

	/**
	 * Column order here is the positional order in which getOrderItems passes values to the
	 * PriceLine constructor, so reordering the array reorders the arguments.
	 */
	private static final String[] orderItemColumns = {"id", "order_id", "product_id", "variant_id", "title", "price", "quantity", "available", "shippable"};
	/**
	 * getShippingMethods reads these by position into the Dimension constructor: id, shop_id,
	 * title, amount, price.
	 */
	private static final String[] shippingMethodColumns = {"id", "shop_id", "title", "amount", "price"};
	private static final String[] shopListColumns = {"rowid", "title", "size", "time", "is_saved", "user_id", "sync_id"};
	private static final String[] cartItemColumns = {"rowid", "variant_id", "product_id", "title", "unit", "size", "url_thumb", "url", "url_full", "price", "quantity", "sku_id", "show_mrp"};
	private static final String[] featureColumns = {"title"};
	private static final String[] locationColumns = {"title"};
	/**
	 * getAddresses passes these by position to ProfileAddress, so id must stay first.
	 */
	private static final String[] addressColumns = {"id", "title", "options"};
	/**
	 * The four cart readers index this array by position. Index 4 is unit and index 5 is size,
	 * matching the order of the Variant constructor arguments they fill.
	 */
	private static final String[] cartColumns = {"rowid", "variant_id", "product_id", "title", "unit", "size", "url_thumb", "url", "url_full", "price", "quantity", "sku_id", "show_mrp"};
	/**
	 * getRecentSearches reads title by name, and hasRecentSearch only checks whether any row
	 * exists, so the order here does not matter.
	 */
	private static final String[] recentSearchColumns = {"title", "time"};
	/**
	 * Purchase readers look each column up by name, so the order is free. quantity is not
	 * selected, which is why those readers pass 0 for it.
	 */
	private static final String[] purchaseColumns = {"rowid", "variant_id", "product_id", "title", "unit", "size", "url_thumb", "url", "url_full", "price", "sku_id", "show_mrp", "count", "time"};
	/**
	 * getPaymentMethods passes these by position to Attribute, with rowid taking the id slot.
	 */
	private static final String[] paymentMethodColumns = {"rowid", "title", "value", "message"};
	/**
	 * getDeliveryMethods passes these by position to ItemDetails, with available converted to a
	 * boolean.
	 */
	private static final String[] deliveryMethodColumns = {"id", "title", "value", "available", "subtitle", "hint"};
	/**
	 * Only the message text is read, because getDeliveryMethods already knows the shop and method
	 * id it queried for.
	 */
	private static final String[] deliveryMessageColumns = {"message"};

	public LineItemRepository(Context context) {
		// Opens or creates the database file named jiffstore at schema version 29 on the first
		// getReadableDatabase or getWritableDatabase call. A file at an older version is passed
		// through onUpgrade at that point.
		super(context, "jiffstore", null, 29);
	}

	/**
	 * Every statement uses IF NOT EXISTS. This lets onUpgrade call this method after a migration
	 * to add only the tables an older file lacks, leaving migrated tables and their rows
	 * untouched.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// saveOrder writes Order.number into url, Order.reference into user_id and Order.customer
		// into token. time holds epoch milliseconds.
		db.execSQL("CREATE TABLE IF NOT EXISTS orders (shop_id INTEGER NOT NULL," +
						"url TEXT NOT NULL," +
						"user_id TEXT," +
						"time INTEGER NOT NULL," +
						"token TEXT)"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS order_items (id INTEGER NOT NULL," +
						"shop_id INTEGER NOT NULL," +
						"order_id INTEGER NOT NULL," +
						"product_id INTEGER NOT NULL," +
						"variant_id INTEGER NOT NULL," +
						"title TEXT NOT NULL," +
						"price REAL NOT NULL," +
						"quantity INTEGER NOT NULL," +
						"available INTEGER NOT NULL," +
						"shippable INTEGER NOT NULL)"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS shipping_methods (" +
						"id INTEGER NOT NULL," +
						"shop_id INTEGER NOT NULL," +
						"title TEXT," +
						"amount REAL NOT NULL," +
						"price REAL NOT NULL)"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS shop_lists (" +
						"title TEXT NOT NULL," +
						"size INTEGER NOT NULL," +
						"time INTEGER NOT NULL," +
						"is_saved INTEGER NOT NULL," +
						"user_id INTEGER NOT NULL," +
						"sync_id INTEGER NOT NULL)"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS shop_list_items (" +
						"list_id INTEGER NOT NULL," +
						"variant_id INTEGER NOT NULL," +
						"product_id INTEGER NOT NULL," +
						"title TEXT NOT NULL," +
						"unit TEXT," +
						"size TEXT," +
						"price REAL," +
						"url_thumb TEXT," +
						"url TEXT," +
						"url_full TEXT," +
						"quantity INTEGER NOT NULL," +
						"sku_id TEXT," +
						"show_mrp INTEGER NOT NULL)"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS shop_features (" +
						"shop_id INTEGER NOT NULL," +
						"title TEXT NOT NULL)"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS shop_locations (" +
						"shop_id INTEGER NOT NULL," +
						"title TEXT NOT NULL)"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS cust_addresses (" +
						"id INTEGER NOT NULL," +
						"title TEXT NOT NULL," +
						"options TEXT NOT NULL)"
		);

		// addToCart fills size from the Variant's color and unit from its size.
		db.execSQL("CREATE TABLE IF NOT EXISTS cart (" +
						"variant_id INTEGER NOT NULL," +
						"product_id INTEGER NOT NULL," +
						"title TEXT NOT NULL," +
						"unit TEXT," +
						"size TEXT," +
						"price REAL," +
						"url_thumb TEXT," +
						"url TEXT," +
						"url_full TEXT," +
						"quantity INTEGER NOT NULL," +
						"sku_id TEXT," +
						"show_mrp INTEGER NOT NULL)"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS recent_searches (" +
						"title TEXT NOT NULL," +
						"time INTEGER NOT NULL)"
		);

		// count comes from Variant.weight and time from Variant.updatedAt. available_recents below
		// has the same columns, so both tables are read with purchaseColumns.
		db.execSQL("CREATE TABLE IF NOT EXISTS past_purchases (" +
						"variant_id INTEGER NOT NULL," +
						"product_id INTEGER NOT NULL," +
						"time INTEGER NOT NULL," +
						"title TEXT NOT NULL," +
						"unit TEXT," +
						"size TEXT," +
						"price REAL," +
						"url_thumb TEXT," +
						"url TEXT," +
						"url_full TEXT," +
						"quantity INTEGER NOT NULL," +
						"sku_id TEXT," +
						"show_mrp INTEGER NOT NULL," +
						"count INTEGER NOT NULL)"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS payment_methods (" +
						"shop_id INTEGER NOT NULL," +
						"value TEXT NOT NULL," +
						"title TEXT NOT NULL," +
						"message TEXT)"
		);

		// id, together with shop_id, links a method to its rows in delivery_messages.
		db.execSQL("CREATE TABLE IF NOT EXISTS delivery_methods (" +
						"shop_id INTEGER NOT NULL," +
						"id INTEGER NOT NULL," +
						"value TEXT NOT NULL," +
						"title TEXT NOT NULL," +
						"available INTEGER NOT NULL," +
						"subtitle TEXT," +
						"hint TEXT)"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS delivery_messages (" +
						"shop_id INTEGER NOT NULL," +
						"id INTEGER NOT NULL," +
						"message TEXT)"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS available_recents (" +
						"variant_id INTEGER NOT NULL," +
						"product_id INTEGER NOT NULL," +
						"time INTEGER NOT NULL," +
						"title TEXT NOT NULL," +
						"unit TEXT," +
						"size TEXT," +
						"price REAL," +
						"url_thumb TEXT," +
						"url TEXT," +
						"url_full TEXT," +
						"quantity INTEGER NOT NULL," +
						"sku_id TEXT," +
						"show_mrp INTEGER NOT NULL," +
						"count INTEGER NOT NULL)"
		);
	}

	/**
	 * The cases have no break, so execution starts at the case matching oldVersion and runs every
	 * later case down to default. For example, a file at version 25 adds delivery_methods.hint,
	 * then payment_methods.message, then reaches case 28, which sets oldVersion to 29. It skips
	 * the drop block and ends in onCreate, which creates any table still missing. Versions with no
	 * case, such as 13 or anything below 10, jump straight to default, lose every table and are
	 * rebuilt empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		switch (oldVersion) {

			// The steps in cases 10 to 17 are not wrapped in try. An SQLException there leaves
			// onUpgrade with the exception instead of moving on to later cases.
			case 10:
				//Added url and available columns to cart and favorites
				db.execSQL("ALTER TABLE cart ADD COLUMN url TEXT NOT NULL DEFAULT 'NULL'");
				db.execSQL("ALTER TABLE cart ADD COLUMN available INTEGER NOT NULL DEFAULT '1'");

				db.execSQL("ALTER TABLE favorites ADD COLUMN url TEXT NOT NULL DEFAULT 'NULL'");
				db.execSQL("ALTER TABLE favorites ADD COLUMN available INTEGER NOT NULL DEFAULT '1'");

			case 11:
			case 12:
				//Added list_id to shop items and renamed the table
				db.execSQL("ALTER TABLE shop_items ADD COLUMN list_id INTEGER NOT NULL DEFAULT '1'");
				db.execSQL("ALTER TABLE shop_items RENAME TO shop_list_items");

			case 14:
			case 15:
				//Drop cart, favorites, variants and shop list tables
				db.execSQL("DROP TABLE IF EXISTS cart");
				db.execSQL("DROP TABLE IF EXISTS favorites");
				db.execSQL("DROP TABLE IF EXISTS variants");
				db.execSQL("DROP TABLE IF EXISTS shop_list_items");
				db.execSQL("DROP TABLE IF EXISTS shop_lists");

			case 16:
			case 17:
				//Order token
				db.execSQL("ALTER TABLE orders ADD COLUMN token TEXT");

			case 18:
				//Repeated, ignoring a column that already exists
				try {
					db.execSQL("ALTER TABLE orders ADD COLUMN token TEXT");
				} catch (SQLException ignored) {
				}

			case 19:
			case 20:
			case 21:
				//Past purchase weight
				try {
					db.execSQL("ALTER TABLE past_purchases ADD COLUMN count INTEGER NOT NULL DEFAULT '1'");
				} catch (SQLException ignored) {
				}

			// A file starting at 19, 20 or 21 runs this ALTER a second time after the one above.
			// The duplicate-column error is caught, so the upgrade continues.
			case 22:
				//Past purchase weight
				try {
					db.execSQL("ALTER TABLE past_purchases ADD COLUMN count INTEGER NOT NULL DEFAULT '1'");
				} catch (SQLException ignored) {
				}

			case 23:
				//Cleanup shop lists
				try {
					// onCreate at the end recreates both tables empty with the current columns.
					db.execSQL("DROP TABLE IF EXISTS shop_lists");
					db.execSQL("DROP TABLE IF EXISTS shop_list_items");
				} catch (SQLException ignored) {
				}

			case 24:
				//Extra image fields
				try {
					db.execSQL("ALTER TABLE cart ADD COLUMN url_full TEXT");
					db.execSQL("ALTER TABLE past_purchases ADD COLUMN url_full TEXT");
					db.execSQL("ALTER TABLE shop_list_items ADD COLUMN url_full TEXT");

				} catch (SQLException ignored) {
				}

			case 25:
			case 26:
				//Delivery hint
				try {
					db.execSQL("ALTER TABLE delivery_methods ADD COLUMN hint TEXT");

				} catch (SQLException ignored) {
				}

			case 27:
				//Payment message
				try {
					db.execSQL("ALTER TABLE payment_methods ADD COLUMN message TEXT");

				} catch (SQLException ignored) {
				}

			case 28:
				// Migrated versions count as current, so their tables are kept
				oldVersion = 29;

			default:

				// oldVersion is 29 here only when one of the listed cases ran. Any other value
				// drops the tables listed below before onCreate recreates the current set. These
				// include favorites, variants and shop_items, which onCreate does not recreate.
				if (oldVersion != 29) {

					//Drop older tables
					db.execSQL("DROP TABLE IF EXISTS cart");
					db.execSQL("DROP TABLE IF EXISTS favorites");
					db.execSQL("DROP TABLE IF EXISTS variants");
					db.execSQL("DROP TABLE IF EXISTS orders");
					db.execSQL("DROP TABLE IF EXISTS order_items");
					db.execSQL("DROP TABLE IF EXISTS shipping_methods");
					db.execSQL("DROP TABLE IF EXISTS shop_lists");
					db.execSQL("DROP TABLE IF EXISTS shop_items");
					db.execSQL("DROP TABLE IF EXISTS shop_list_items");
					db.execSQL("DROP TABLE IF EXISTS shop_features");
					db.execSQL("DROP TABLE IF EXISTS shop_locations");
					db.execSQL("DROP TABLE IF EXISTS cust_addresses");
					db.execSQL("DROP TABLE IF EXISTS recent_searches");
					db.execSQL("DROP TABLE IF EXISTS past_purchases");
					db.execSQL("DROP TABLE IF EXISTS payment_methods");
					db.execSQL("DROP TABLE IF EXISTS delivery_methods");
					db.execSQL("DROP TABLE IF EXISTS delivery_messages");
					db.execSQL("DROP TABLE IF EXISTS available_recents");

				}

				// This runs on every path, so after any upgrade each table defined in onCreate
				// exists.
				onCreate(db);
				break;

		}

	}

	/**
	 * Inserts one orders row for shopId and reports whether SQLite assigned it a row id. insert
	 * returns -1 instead of throwing when a NOT NULL column such as url gets null. order.placedAt
	 * must be set; otherwise getTime throws, the exception is logged and false is returned.
	 */
	public boolean saveOrder(Order order, int shopId) {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("shop_id", shopId);
			values.put("url", order.number);
			values.put("user_id", order.reference);
			values.put("time", order.placedAt.getTime());
			values.put("token", order.customer);

			long insertId = db.insert("orders", null, values);

			if (insertId != -1) {
				isOk = true;
			}

		} catch (Exception e) {
			Log.e("Jiffstore", "database insert failed", e);
		} finally {
			try {
				// If getWritableDatabase threw, db is still null and this close throws. The inner
				// catch absorbs that, so the result computed above is returned. The same pattern
				// ends every method below.
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * Filters on user_id with IS, which also matches NULL. A null user selects orders stored
	 * without a reference; otherwise user is bound as the only argument. With user "u1" and limit
	 * 5, the SQL ends in WHERE user_id IS ? ORDER BY time DESC LIMIT 5 and returns that user's
	 * five newest orders. A negative limit makes SQLite return every row.
	 */
	public List<Order> getOrders(String user, int limit) {

		SQLiteDatabase db = null;
		List<Order> items = new ArrayList<>();

		try {

			db = this.getReadableDatabase();
			Cursor cur = db.rawQuery("SELECT url,user_id,time,token FROM orders WHERE user_id IS " + (user != null ? "?" : "NULL") + " ORDER BY time DESC LIMIT " + String.valueOf(limit), user != null ? new String[]{user} : null);

			cur.moveToFirst();

			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop
			// body never runs and an empty list is returned.
			while (!cur.isAfterLast()) {

				// Arguments follow the select list: url, user_id, the time column turned back into
				// a Date, then token. This reverses saveOrder's mapping.
				items.add(new Order(
								cur.getString(0),
								cur.getString(1),
								new Date(cur.getLong(2)),
								cur.getString(3)
						)
				);

				cur.moveToNext();

			}

			cur.close();

		} catch (Exception e) {
			// Rows added before an exception stay in the returned list. getCart, by contrast,
			// clears its list on failure.
			Log.e("Jiffstore", "Database read failed", e);
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return items;

	}

	/**
	 * Returns the order_items rows of one order in one shop. The query has no ORDER BY, so the row
	 * order is not defined. The integer available and shippable columns become booleans through
	 * AppHelper.intToBoolean. An empty list means either no rows or a failure; the two cases are
	 * not told apart.
	 */
	public synchronized List<PriceLine> getOrderItems(int orderId, int shopId) {

		SQLiteDatabase db = null;
		List<PriceLine> items = new ArrayList<>();

		try {

			db = this.getWritableDatabase();
			Cursor cr = db.query("order_items", orderItemColumns, "order_id=? AND shop_id=?", new String[]{String.valueOf(orderId), String.valueOf(shopId)}, null, null, null);
			cr.moveToFirst();

			while (!cr.isAfterLast()) {

				items.add(
						new PriceLine(cr.getInt(0),
								cr.getInt(1),
								cr.getInt(2),
								cr.getInt(3),
								cr.getString(4),
								cr.getFloat(5),
								cr.getInt(6),
								AppHelper.intToBoolean(cr.getInt(7)),
								AppHelper.intToBoolean(cr.getInt(8))
						)
				);

				cr.moveToNext();

			}

			cr.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return items;

	}

	/**
	 * Replaces the whole cust_addresses table with items: the delete runs first, then one insert
	 * per address. An empty list leaves the table empty and returns true. A null list throws in
	 * the loop after the delete, so the old rows are gone and false is returned. true only means
	 * nothing threw; an insert rejected by SQLite returns -1 and is not checked.
	 */
	public synchronized boolean saveAddresses(List<ProfileAddress> items) {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			db.delete("cust_addresses", null, null);

			for (ProfileAddress item : items) {

				ContentValues values = new ContentValues();
				values.put("id", item.id);
				values.put("title", item.title);
				values.put("options", item.options);
				db.insert("cust_addresses", null, values);

			}

			isOk = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * Rows come back by id descending, so the address with the highest id is first.
	 */
	public synchronized List<ProfileAddress> getAddresses() {

		SQLiteDatabase db = null;
		List<ProfileAddress> items = new ArrayList<>();

		try {

			db = this.getReadableDatabase();
			Cursor cr = db.query("cust_addresses", addressColumns, null, null, null, null, "id DESC");
			cr.moveToFirst();

			while (!cr.isAfterLast()) {

				items.add(new ProfileAddress(cr.getInt(0), cr.getString(1), cr.getString(2)));
				cr.moveToNext();

			}

			cr.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return items;

	}

	/**
	 * Replaces only the rows of shopId and leaves other shops' methods alone. Dimension fields are
	 * stored under other names: itemId in id, name in title, width in amount and height in price.
	 * getShippingMethods reads them back in that order.
	 */
	public synchronized boolean saveShippingMethods(int shopId, List<Dimension> items) {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			db.delete("shipping_methods", "shop_id=?", new String[]{String.valueOf(shopId)});

			for (Dimension item : items) {

				ContentValues values = new ContentValues();
				values.put("id", item.itemId);
				values.put("shop_id", shopId);
				values.put("title", item.name);
				values.put("amount", item.width);
				values.put("price", item.height);
				db.insert("shipping_methods", null, values);

			}

			isOk = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * Rows are sorted by id ascending. Each row is built from id, shop_id, title, amount and price
	 * as floats where the column is REAL.
	 */
	public synchronized List<Dimension> getShippingMethods(int shopId) {

		SQLiteDatabase db = null;
		List<Dimension> items = new ArrayList<>();

		try {

			db = this.getReadableDatabase();
			Cursor cr = db.query("shipping_methods", shippingMethodColumns, "shop_id=?", new String[]{String.valueOf(shopId)}, null, null, "id ASC");
			cr.moveToFirst();

			while (!cr.isAfterLast()) {

				items.add(new Dimension(cr.getInt(0), cr.getInt(1), cr.getString(2), cr.getFloat(3), cr.getFloat(4)));
				cr.moveToNext();

			}

			cr.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return items;

	}

	/**
	 * Replaces the payment_methods rows of shopId. Attribute.key goes to value, name to title, and
	 * value to message. The Attribute's own id is not stored, so getPaymentMethods returns the new
	 * rowid in its place.
	 */
	public synchronized boolean savePaymentMethods(int shopId, List<Attribute> items) {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			db.delete("payment_methods", "shop_id=?", new String[]{String.valueOf(shopId)});

			for (Attribute item : items) {

				ContentValues values = new ContentValues();
				values.put("shop_id", shopId);
				values.put("value", item.key);
				values.put("title", item.name);
				values.put("message", item.value);
				db.insert("payment_methods", null, values);

			}

			isOk = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * Sorting by rowid ascending returns the methods in the order savePaymentMethods inserted
	 * them, because a new row normally gets a rowid one above the current largest.
	 */
	public synchronized List<Attribute> getPaymentMethods(int shopId) {

		SQLiteDatabase db = null;
		List<Attribute> items = new ArrayList<>();

		try {

			db = this.getReadableDatabase();
			Cursor cr = db.query("payment_methods", paymentMethodColumns, "shop_id=?", new String[]{String.valueOf(shopId)}, null, null, "rowid ASC");
			cr.moveToFirst();

			while (!cr.isAfterLast()) {

				items.add(new Attribute(cr.getInt(0), cr.getString(1), cr.getString(2), cr.getString(3)));
				cr.moveToNext();

			}

			cr.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return items;

	}

	/**
	 * Clears both delivery_methods and delivery_messages for shopId before writing, so messages of
	 * a method no longer in items do not remain. For each item it inserts the method row, then
	 * passes its tags to saveDeliveryMessages under the same shop_id and itemId, which is how
	 * getDeliveryMethods finds them again. The result of saveDeliveryMessages is ignored, so a
	 * null tags list still ends with true.
	 */
	public synchronized boolean saveDeliveryMethods(int shopId, List<ItemDetails> items) {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			db.delete("delivery_methods", "shop_id=?", new String[]{String.valueOf(shopId)});
			db.delete("delivery_messages", "shop_id=?", new String[]{String.valueOf(shopId)});

			for (ItemDetails item : items) {

				// itemId goes to id, title to value, name to title, color to subtitle and size to
				// hint. available is stored as an integer through AppHelper.booleanToInt.
				ContentValues values = new ContentValues();
				values.put("shop_id", shopId);
				values.put("id", item.itemId);
				values.put("value", item.title);
				values.put("title", item.name);
				values.put("available", AppHelper.booleanToInt(item.available));
				values.put("subtitle", item.color);
				values.put("hint", item.size);
				db.insert("delivery_methods", null, values);
				saveDeliveryMessages(db, shopId, item.itemId, item.tags);

			}

			isOk = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * Inserts one delivery_messages row per string, all sharing shopId and itemId. It neither
	 * deletes nor closes, leaving both to saveDeliveryMethods. Exceptions, including a null items
	 * list, are caught here and reported only through the return value.
	 */
	private synchronized boolean saveDeliveryMessages(SQLiteDatabase db, int shopId, int itemId, List<String> items) {

		boolean isOk = false;

		try {

			db = this.getWritableDatabase();

			for (String item : items) {

				ContentValues values = new ContentValues();
				values.put("shop_id", shopId);
				values.put("id", itemId);
				values.put("message", item);
				db.insert("delivery_messages", null, values);

			}

			isOk = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isOk;

	}

	/**
	 * For each method row, it runs a second query on delivery_messages by shop_id and id and fills
	 * tags with the messages in the order SQLite returns them. The constructor gets null for its
	 * last argument and tags is set afterwards, so each returned item has a non-null list, which
	 * is empty when the method has no messages. Two methods of one shop with the same id would
	 * each receive the messages of both.
	 */
	public synchronized List<ItemDetails> getDeliveryMethods(int shopId) {

		SQLiteDatabase db = null;
		List<ItemDetails> items = new ArrayList<>();

		try {

			db = this.getReadableDatabase();
			Cursor cr = db.query("delivery_methods", deliveryMethodColumns, "shop_id=?", new String[]{String.valueOf(shopId)}, null, null, "rowid ASC");
			cr.moveToFirst();

			while (!cr.isAfterLast()) {

				ItemDetails item = new ItemDetails(cr.getInt(0), cr.getString(1), cr.getString(2), AppHelper.intToBoolean(cr.getInt(3)), cr.getString(4), cr.getString(5), null);

				item.tags = new ArrayList<>();
				Cursor cp = db.query("delivery_messages", deliveryMessageColumns, "shop_id=? AND id=?", new String[]{String.valueOf(shopId), String.valueOf(item.itemId)}, null, null, null);
				cp.moveToFirst();

				while (!cp.isAfterLast()) {

					item.tags.add(cp.getString(0));
					cp.moveToNext();

				}

				// The nested cursor is closed before the outer cursor moves on, so at most one
				// message cursor is open at a time.
				cp.close();

				items.add(item);

				cr.moveToNext();
			}

			cr.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return items;

	}

	/**
	 * Replaces the shop_features rows of shopId with one row per string, in list order. Duplicate
	 * strings are stored as separate rows.
	 */
	public synchronized boolean saveShopFeatures(int shopId, List<String> items) {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			db.delete("shop_features", "shop_id=?", new String[]{String.valueOf(shopId)});

			for (String item : items) {

				ContentValues values = new ContentValues();
				values.put("shop_id", shopId);
				values.put("title", item);
				db.insert("shop_features", null, values);

			}

			isOk = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * Uses the same replace-per-shop pattern for shop_locations, and getShopLocations reads the
	 * rows back. An empty list clears the shop's locations and returns true.
	 */
	public synchronized boolean saveShopLocations(int shopId, List<String> items) {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			db.delete("shop_locations", "shop_id=?", new String[]{String.valueOf(shopId)});

			for (String item : items) {

				ContentValues values = new ContentValues();
				values.put("shop_id", shopId);
				values.put("title", item);
				db.insert("shop_locations", null, values);

			}

			isOk = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * The query has no ORDER BY, so it does not fix the order of the returned titles.
	 */
	public synchronized List<String> getShopLocations(int shopId) {

		SQLiteDatabase db = null;
		List<String> items = new ArrayList<>();

		try {

			db = this.getReadableDatabase();
			Cursor cr = db.query("shop_locations", locationColumns, "shop_id=?", new String[]{String.valueOf(shopId)}, null, null, null);
			cr.moveToFirst();

			while (!cr.isAfterLast()) {

				items.add(cr.getString(0));
				cr.moveToNext();

			}

			cr.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return items;

	}

	/**
	 * Inserts the variant as a new cart row and returns its rowid, or -1 when opening or inserting
	 * failed. The caller's itemId is not written; the returned rowid is what updateCartItem and
	 * removeCartItem expect as the id. No existing row for the same variant is looked up, so
	 * adding the same variant twice gives two rows.
	 */
	public long addToCart(Variant item) {

		long id = -1;
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			// stockLevel is stored as variant_id, sortOrder as product_id, color as size, size as
			// unit, sku as url_thumb, barcode as url, imageUrl as url_full, code as sku_id and
			// available as show_mrp. The cart readers rely on this layout.
			values.put("variant_id", item.stockLevel);
			values.put("product_id", item.sortOrder);
			values.put("title", item.name);
			values.put("size", item.color);
			values.put("unit", item.size);
			values.put("price", item.price);
			values.put("url_thumb", item.sku);
			values.put("url", item.barcode);
			values.put("url_full", item.imageUrl);
			values.put("quantity", item.quantity);
			values.put("sku_id", item.code);
			values.put("show_mrp", item.available);

			id = db.insert("cart", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return id;

	}

	/**
	 * Finds the row by item.itemId. variant_id, product_id and sku_id are not rewritten. Returns
	 * false when no row has that rowid.
	 */
	public boolean updateCartItem(Variant item) {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("title", item.name);
			values.put("size", item.color);
			values.put("unit", item.size);
			values.put("price", item.price);
			values.put("url", item.barcode);
			values.put("url_thumb", item.sku);
			values.put("url_full", item.imageUrl);
			values.put("quantity", item.quantity);
			values.put("show_mrp", item.available);

			int rows = db.update("cart", values, "rowid=?", new String[]{String.valueOf(item.itemId)});

			if (rows > 0) {
				isOk = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * id is a cart rowid. The result is true only when a row was deleted, so removing the same id
	 * twice yields true and then false.
	 */
	public boolean removeCartItem(int id) {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();
			int rows = db.delete("cart", "rowid=?", new String[]{String.valueOf(id)});

			if (rows > 0) {
				isOk = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * Returns all cart rows in rowid order, each built by position from cartColumns. Index 12,
	 * show_mrp, becomes a boolean through AppHelper.intToBoolean.
	 */
	public List<Variant> getCart() {

		SQLiteDatabase db = null;
		List<Variant> items = new ArrayList<>();

		try {

			db = this.getReadableDatabase();

			Cursor cr = db.query("cart", cartColumns, null, null, null, null, "rowid ASC");
			cr.moveToFirst();

			while (!cr.isAfterLast()) {

				items.add(
						new Variant(
								cr.getInt(0),
								cr.getInt(1),
								cr.getInt(2),
								cr.getString(3),
								cr.getString(4),
								cr.getString(5),
								cr.getString(6),
								cr.getString(7),
								cr.getString(8),
								cr.getFloat(9),
								cr.getInt(10),
								cr.getString(11),
								AppHelper.intToBoolean(cr.getInt(12))
						)
				);
				cr.moveToNext();
			}

			cr.close();

		} catch (Exception e) {
			// Clearing on failure means a caller gets either the whole cart or nothing, never only
			// the rows read before the error.
			items.clear();
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return items;

	}

	/**
	 * flag true selects rows whose sku_id is NULL, and false selects rows that have one. Together
	 * the two calls cover the whole cart, each in rowid order.
	 */
	public List<Variant> getCartBySku(boolean flag) {

		SQLiteDatabase db = null;
		List<Variant> items = new ArrayList<>();

		try {

			db = this.getReadableDatabase();

			Cursor cr = db.query("cart", cartColumns, flag ? "sku_id IS NULL" : "sku_id IS NOT NULL", null, null, null, "rowid ASC");
			cr.moveToFirst();

			while (!cr.isAfterLast()) {

				items.add(
						new Variant(cr.getInt(0),
								cr.getInt(1),
								cr.getInt(2),
								cr.getString(3),
								cr.getString(4),
								cr.getString(5),
								cr.getString(6),
								cr.getString(7),
								cr.getString(8),
								cr.getFloat(9),
								cr.getInt(10),
								cr.getString(11),
								AppHelper.intToBoolean(cr.getInt(12))
						)
				);

				cr.moveToNext();

			}

			cr.close();

		} catch (Exception e) {
			items.clear();
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return items;

	}

	/**
	 * Returns null when no row matches or the query fails.
	 */
	public Variant getCartItemBySku(String sku) {

		SQLiteDatabase db = null;
		Variant item = null;

		try {

			db = this.getReadableDatabase();

			// LIKE ignores ASCII case, and a % or _ in sku acts as a wildcard. Among several
			// matches, the most recently added row wins.
			Cursor cr = db.query("cart", cartColumns, "sku_id LIKE ?", new String[]{sku}, null, null, "rowid DESC");
			cr.moveToFirst();

			if (!cr.isAfterLast()) {
				item = new Variant(cr.getInt(0),
						cr.getInt(1),
						cr.getInt(2),
						cr.getString(3),
						cr.getString(4),
						cr.getString(5),
						cr.getString(6),
						cr.getString(7),
						cr.getString(8),
						cr.getFloat(9),
						cr.getInt(10),
						cr.getString(11),
						AppHelper.intToBoolean(cr.getInt(12))
				);
			}

			cr.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return item;

	}

	/**
	 * Both parameters are LIKE patterns, so matching ignores ASCII case and treats % and _ as
	 * wildcards. size is compared with the size column, which addToCart fills from the Variant's
	 * color, not from its size. The newest matching row is returned, or null.
	 */
	public Variant getCartItemByTitleSize(String title, String size) {

		SQLiteDatabase db = null;
		Variant item = null;

		try {

			db = this.getReadableDatabase();

			Cursor cr = db.query("cart", cartColumns, "title LIKE ? AND size LIKE ?", new String[]{title, size}, null, null, "rowid DESC");
			cr.moveToFirst();

			if (!cr.isAfterLast()) {
				item = new Variant(cr.getInt(0),
						cr.getInt(1),
						cr.getInt(2),
						cr.getString(3),
						cr.getString(4),
						cr.getString(5),
						cr.getString(6),
						cr.getString(7),
						cr.getString(8),
						cr.getFloat(9),
						cr.getInt(10),
						cr.getString(11),
						AppHelper.intToBoolean(cr.getInt(12))
				);
			}

			cr.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return item;

	}

	/**
	 * Returns true only if at least one row was deleted. Clearing a cart that is already empty
	 * deletes 0 rows and returns false, even though nothing failed.
	 */
	public boolean clearCart() {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();
			int rows = db.delete("cart", null, null);

			if (rows > 0) {
				isOk = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * Appends a row stamped with the current time in epoch milliseconds. It does not look for an
	 * existing title, so calling it twice with "milk" stores two rows. hasRecentSearch and
	 * touchRecentSearch let a caller refresh an existing entry instead.
	 */
	public boolean addRecentSearch(String query) {

		long count = 0L;
		boolean isOk = false;
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("title", query);
			values.put("time", Calendar.getInstance().getTimeInMillis());

			count = db.insert("recent_searches", null, values);

			if (count != -1) {
				isOk = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * query is a LIKE pattern, so "Milk" finds a stored "milk". moveToFirst returns true exactly
	 * when the result has at least one row.
	 */
	public boolean hasRecentSearch(String query) {

		Cursor cr = null;
		boolean hasFound = false;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			cr = db.query("recent_searches", recentSearchColumns, "title LIKE ?", new String[]{query}, null, null, null);

			hasFound = cr.moveToFirst();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cr.close();
				db.close();
			} catch (Exception ignored) {
			}
		}

		return hasFound;

	}

	public boolean touchRecentSearch(String query) {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("time", Calendar.getInstance().getTimeInMillis());

			// Refreshes the time of every row matching query under LIKE, which moves them to the top
			// of getRecentSearches.
			int rows = db.update("recent_searches", values, "title LIKE ?", new String[]{query});

			if (rows > 0) {
				isOk = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * Returns up to limit titles, newest time first. Duplicate titles stored by addRecentSearch
	 * come back as separate entries.
	 */
	public List<String> getRecentSearches(int limit) {

		Cursor cr = null;
		List<String> searches = new ArrayList<>();
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			cr = db.query("recent_searches", recentSearchColumns, null, null, null, null, "time DESC", Integer.toString(limit));

			if (cr.moveToFirst()) {

				do {
					// The title index is looked up by name, so the order in recentSearchColumns
					// does not matter here.
					searches.add(
							cr.getString(cr.getColumnIndex("title"))
					);
				} while (cr.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cr.close();
				db.close();
			} catch (Exception ignored) {
			}
		}

		return searches;

	}

	/**
	 * Like clearCart, this returns false when the table was already empty.
	 */
	public boolean clearRecentSearches() {

		boolean isOk = false;
		SQLiteDatabase db = null;

		try {
			db = getWritableDatabase();
			int rows = db.delete("recent_searches", null, null);

			if (rows > 0) {
				isOk = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}

		return isOk;

	}

	/**
	 * Inserts a new past_purchases row with the same field renaming as addToCart, plus time from
	 * item.updatedAt and count from item.weight. A null updatedAt throws before the insert; the
	 * exception is caught and false is returned.
	 */
	public boolean addPastPurchase(Variant item) {
		long cursor = 0L;
		boolean isOk = false;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("variant_id", item.stockLevel);
			values.put("product_id", item.sortOrder);
			values.put("time", item.updatedAt.getTime());
			values.put("title", item.name);
			values.put("size", item.color);
			values.put("unit", item.size);
			values.put("price", item.price);
			values.put("url_thumb", item.sku);
			values.put("url", item.barcode);
			values.put("url_full", item.imageUrl);
			values.put("quantity", item.quantity);
			values.put("sku_id", item.code);
			values.put("show_mrp", item.available);
			values.put("count", item.weight);

			cursor = db.insert("past_purchases", null, values);
			if (cursor != -1) {
				isOk = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}
		return isOk;
	}

	/**
	 * Keyed by itemId (the rowid). Rewriting time moves the purchase up in getPastPurchases.
	 */
	public boolean updatePastPurchase(Variant item) {
		boolean isOk = false;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("title", item.name);
			// item.updatedAt must be set; otherwise getTime throws, no row changes and false is
			// returned.
			values.put("time", item.updatedAt.getTime());
			values.put("size", item.color);
			values.put("unit", item.size);
			values.put("price", item.price);
			values.put("url", item.barcode);
			values.put("url_thumb", item.sku);
			values.put("url_full", item.imageUrl);
			values.put("quantity", item.quantity);
			values.put("show_mrp", item.available);
			values.put("count", item.weight);
			int rows = db.update("past_purchases", values, "rowid=?", new String[]{String.valueOf(item.itemId)});
			if (rows > 0) {
				isOk = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}
		return isOk;
	}

	/**
	 * flag filters on sku_id exactly as in getCartBySku, and rows are ordered newest time first.
	 * limit is passed as the query's LIMIT text, for example "10" for the ten latest, and null
	 * leaves the result unbounded. Columns are looked up by name, and the quantity argument is
	 * always 0 because purchaseColumns does not select quantity.
	 */
	public List<Variant> getPastPurchases(String limit, boolean flag) {
		Cursor cr = null;
		SQLiteDatabase db = null;
		List<Variant> items = new ArrayList<>();
		try {
			db = this.getReadableDatabase();
			cr = db.query("past_purchases", purchaseColumns, flag ? "sku_id IS NULL" : "sku_id IS NOT NULL", null, null, null, "time DESC", limit);
			if (cr.moveToFirst()) {

				do {
					items.add(
							new Variant(
									cr.getInt(cr.getColumnIndex("rowid")),
									cr.getInt(cr.getColumnIndex("variant_id")),
									cr.getInt(cr.getColumnIndex("product_id")),
									cr.getString(cr.getColumnIndex("title")),
									cr.getString(cr.getColumnIndex("unit")),
									cr.getString(cr.getColumnIndex("size")),
									cr.getString(cr.getColumnIndex("url_thumb")),
									cr.getString(cr.getColumnIndex("url")),
									cr.getString(cr.getColumnIndex("url_full")),
									cr.getFloat(cr.getColumnIndex("price")), 0,
									cr.getString(cr.getColumnIndex("sku_id")),
									AppHelper.intToBoolean(cr.getInt(cr.getColumnIndex("show_mrp"))),
									cr.getInt(cr.getColumnIndex("count")),
									new Date(cr.getLong(cr.getColumnIndex("time")))
							));
				} while (cr.moveToNext());
			}
		} catch (Exception e) {
			// As in getCart, a failure returns an empty list instead of the rows read so far.
			items.clear();
			e.printStackTrace();
		} finally {
			try {
				cr.close();
				db.close();
			} catch (Exception ignored) {
			}
		}

		return items;
	}

	public Variant getPastPurchaseBySku(String sku) {
		Cursor cr = null;
		Variant item = null;
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			// Returns the most recent purchase whose sku_id matches sku under LIKE, or null.
			cr = db.query("past_purchases", purchaseColumns, "sku_id LIKE ?", new String[]{sku}, null, null, "time DESC");
			if (cr.moveToFirst()) {
				item =
						new Variant(
								cr.getInt(cr.getColumnIndex("rowid")),
								cr.getInt(cr.getColumnIndex("variant_id")),
								cr.getInt(cr.getColumnIndex("product_id")),
								cr.getString(cr.getColumnIndex("title")),
								cr.getString(cr.getColumnIndex("unit")),
								cr.getString(cr.getColumnIndex("size")),
								cr.getString(cr.getColumnIndex("url_thumb")),
								cr.getString(cr.getColumnIndex("url")),
								cr.getString(cr.getColumnIndex("url_full")),
								cr.getFloat(cr.getColumnIndex("price")), 0,
								cr.getString(cr.getColumnIndex("sku_id")),
								AppHelper.intToBoolean(cr.getInt(cr.getColumnIndex("show_mrp"))),
								cr.getInt(cr.getColumnIndex("count")),
								new Date(cr.getLong(cr.getColumnIndex("time")))
						);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cr.close();
				db.close();
			} catch (Exception ignored) {
			}
		}
		return item;
	}

	/**
	 * String.valueOf turns a null title or size into the four-letter text "null". A null argument
	 * therefore matches only rows holding that text under LIKE, instead of failing the bind.
	 * Returns the newest match by time, or null.
	 */
	public Variant getPastPurchaseByTitleSize(String title, String size) {
		Cursor cr = null;
		Variant item = null;
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			cr = db.query("past_purchases", purchaseColumns, "title LIKE ? AND size LIKE ?", new String[]{String.valueOf(title), String.valueOf(size)}, null, null, "time DESC");
			if (cr.moveToFirst()) {
				item =
						new Variant(
								cr.getInt(cr.getColumnIndex("rowid")),
								cr.getInt(cr.getColumnIndex("variant_id")),
								cr.getInt(cr.getColumnIndex("product_id")),
								cr.getString(cr.getColumnIndex("title")),
								cr.getString(cr.getColumnIndex("unit")),
								cr.getString(cr.getColumnIndex("size")),
								cr.getString(cr.getColumnIndex("url_thumb")),
								cr.getString(cr.getColumnIndex("url")),
								cr.getString(cr.getColumnIndex("url_full")),
								cr.getFloat(cr.getColumnIndex("price")), 0,
								cr.getString(cr.getColumnIndex("sku_id")),
								AppHelper.intToBoolean(cr.getInt(cr.getColumnIndex("show_mrp"))),
								cr.getInt(cr.getColumnIndex("count")),
								new Date(cr.getLong(cr.getColumnIndex("time")))
						);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cr.close();
				db.close();
			} catch (Exception ignored) {
			}
		}
		return item;
	}

	/**
	 * Stores the variant in available_recents with the same column mapping as addPastPurchase,
	 * including time from updatedAt and count from weight. Duplicates are not checked.
	 */
	public boolean addAvailableRecent(Variant item) {
		long cursor = 0L;
		boolean isOk = false;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("variant_id", item.stockLevel);
			values.put("product_id", item.sortOrder);
			values.put("time", item.updatedAt.getTime());
			values.put("title", item.name);
			values.put("size", item.color);
			values.put("unit", item.size);
			values.put("price", item.price);
			values.put("url_thumb", item.sku);
			values.put("url", item.barcode);
			values.put("url_full", item.imageUrl);
			values.put("quantity", item.quantity);
			values.put("sku_id", item.code);
			values.put("show_mrp", item.available);
			values.put("count", item.weight);

			cursor = db.insert("available_recents", null, values);
			if (cursor != -1) {
				isOk = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}
		return isOk;

	}

	/**
	 * Reads available_recents with purchaseColumns, which fit because the table has the same
	 * columns as past_purchases. Unlike getPastPurchases, there is no sku_id filter; ordering, the
	 * limit text and the fixed quantity of 0 behave the same.
	 */
	public List<Variant> getAvailableRecents(String limit) {
		Cursor cr = null;
		SQLiteDatabase db = null;
		List<Variant> items = new ArrayList<>();
		try {
			db = this.getReadableDatabase();
			cr = db.query("available_recents", purchaseColumns, null, null, null, null, "time DESC", limit);
			if (cr.moveToFirst()) {

				do {
					items.add(
							new Variant(
									cr.getInt(cr.getColumnIndex("rowid")),
									cr.getInt(cr.getColumnIndex("variant_id")),
									cr.getInt(cr.getColumnIndex("product_id")),
									cr.getString(cr.getColumnIndex("title")),
									cr.getString(cr.getColumnIndex("unit")),
									cr.getString(cr.getColumnIndex("size")),
									cr.getString(cr.getColumnIndex("url_thumb")),
									cr.getString(cr.getColumnIndex("url")),
									cr.getString(cr.getColumnIndex("url_full")),
									cr.getFloat(cr.getColumnIndex("price")), 0,
									cr.getString(cr.getColumnIndex("sku_id")),
									AppHelper.intToBoolean(cr.getInt(cr.getColumnIndex("show_mrp"))),
									cr.getInt(cr.getColumnIndex("count")),
									new Date(cr.getLong(cr.getColumnIndex("time")))
							));
				} while (cr.moveToNext());
			}
		} catch (Exception e) {
			items.clear();
			e.printStackTrace();
		} finally {
			try {
				cr.close();
				db.close();
			} catch (Exception ignored) {
			}
		}

		return items;
	}

	/**
	 * Returns true only when rows were removed, so an empty table gives false.
	 */
	public boolean clearAvailableRecents() {
		boolean isOk = false;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			int rows = db.delete("available_recents", null, null);
			if (rows > 0) {
				isOk = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}
		return isOk;
	}

}
