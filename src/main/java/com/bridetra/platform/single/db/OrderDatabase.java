/*
 * Stores each order in one SQLite table, with one helper per application context. addOrder inserts
 * a row and updateOrderState moves it between states. The three counters share count, which keeps
 * only state "3" rows for the given device and subscriber and adds one more filter, so limits are
 * checked per phone and SIM.
 */
package com.bridetra.platform.single.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The orders placed on this phone; the counts take only paid orders (state "3").
 */
public class OrderDatabase extends SQLiteOpenHelper {
	private static OrderDatabase instance;
	private final Context context;

	private OrderDatabase(Context context) {
		super(context, "dk_orders.db", null, 1);
		this.context = context;
	}

	public static synchronized OrderDatabase getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			// The old helper is closed before it is replaced, so its database connection is not
			// left open.
			if (instance != null) {
				instance.close();
			}
			instance = new OrderDatabase(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE orders (order_id TEXT, device_id TEXT, subscriber_id TEXT,"
				+ " app_id TEXT, operator_key TEXT, channel TEXT, price TEXT, state TEXT,"
				+ " create_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addOrder(String orderId, String deviceId, String subscriberId, String appId,
			String operatorKey, String channel, String price, String state) {
		ContentValues values = new ContentValues();
		values.put("order_id", orderId);
		values.put("device_id", deviceId);
		values.put("subscriber_id", subscriberId);
		values.put("app_id", appId);
		values.put("operator_key", operatorKey);
		values.put("channel", channel);
		values.put("price", price);
		values.put("state", state);
		// create_time is in milliseconds since the epoch, and no count uses it.
		values.put("create_time", System.currentTimeMillis());
		getWritableDatabase().insert("orders", null, values);
	}

	public void updateOrderState(String orderId, String state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		// Every row with this order id is updated; the schema doesn't make ids unique, so any
		// duplicates change together.
		getWritableDatabase().update("orders", values, "order_id = ?", new String[] { orderId });
	}

	private int count(String where, String... args) {
		// The where text follows the fixed conditions, so args must list device id, subscriber id,
		// then the where's own values in order. A null arg, such as a missing subscriber id,
		// throws because bind values can't be null.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "orders",
				"state = '3' AND device_id = ? AND subscriber_id = ? AND " + where, args);
	}

	public int getChannelOrderCount(String deviceId, String subscriberId, String channel, int price) {
		// The price becomes its decimal string to match the TEXT column, so 10 gives "10".
		return count("channel = ? AND price = ?", deviceId, subscriberId, channel,
				String.valueOf(price));
	}

	public int getAppOrderCount(String deviceId, String subscriberId, String appId) {
		return count("app_id = ?", deviceId, subscriberId, appId);
	}

	public int getOperatorOrderCount(String deviceId, String subscriberId, String channel,
			String operatorKey) {
		return count("channel = ? AND operator_key = ?", deviceId, subscriberId, channel,
				operatorKey);
	}
}
