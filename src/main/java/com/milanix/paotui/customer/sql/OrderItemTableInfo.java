/*
 * Maps MyOrderItem to rows of the orderSearch table and back. getOrderContentValues copies the
 * searchable values into their own columns. It also serializes every int, double and String
 * instance field of the item into the Data JSON by reflection. getQueryData rebuilds an item from
 * Data alone, so the other columns serve only search and ordering. fields() chooses the same set
 * of fields for both directions, which keeps writes and reads in step.
 */
package com.milanix.paotui.customer.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.MyOrderItem;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The orderSearch table of the order cache: the columns that the search and the order by of
 * BaseSQLiteOperHelper name, and the whole order kept as JSON in Data.
 */
public class OrderItemTableInfo {

	public static String getCreateTableStr() {
		return "CREATE TABLE IF NOT EXISTS orderSearch (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "OrderID TEXT, AddTime TEXT, StartAddress TEXT, Destination TEXT, AcceptPhone TEXT, "
				+ "ReceiverPhone TEXT, OrderTypeName TEXT, OrderByAddTime INTEGER, Data TEXT)";
	}

	public static ContentValues getOrderContentValues(MyOrderItem item, BaseApplication app) {
		ContentValues values = new ContentValues();
		values.put("OrderID", item.getOrderID());
		values.put("AddTime", item.getAddTime());
		values.put("StartAddress", item.getStartAddress());
		values.put("Destination", item.getDestination());
		values.put("AcceptPhone", item.getAcceptPhone());
		values.put("ReceiverPhone", item.getReceiverPhone());
		// The column holds the text that OrderModel.getStateString builds from the send type, the
		// sub-send name and the buy flag, not a raw code.
		values.put("OrderTypeName", OrderModel.getStateString(item.getSendType(), item.getSubSendName(), item.getIsUUQBuy()));
		// Stores AddTime as epoch milliseconds so that ORDER BY sorts by time. A time that cannot
		// be parsed gives 0, which sorts first in ascending order.
		values.put("OrderByAddTime", parseTime(item.getAddTime()));
		JSONObject data = new JSONObject();
		for (Field field : fields()) {
			try {
				Object value = field.get(item);
				// Null strings are left out of the JSON, so reading back keeps the item's default
				// for those fields.
				if (value != null) {
					data.put(field.getName(), value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		values.put("Data", data.toString());
		return values;
	}

	public static MyOrderItem getQueryData(Cursor cursor, BaseApplication app) {
		MyOrderItem item = new MyOrderItem();
		try {
			// Only Data is read. Bad JSON or a missing column is caught, and an empty or partly
			// filled item is returned instead of an exception.
			JSONObject data = new JSONObject(cursor.getString(cursor.getColumnIndex("Data")));
			for (Field field : fields()) {
				if (!data.has(field.getName())) {
					continue;
				}
				Class<?> type = field.getType();
				// Matches the same three types that fields() keeps. A key of the wrong type
				// throws, which ends the loop in the outer catch and leaves every later field
				// unset.
				if (type == int.class) {
					field.setInt(item, data.getInt(field.getName()));
				} else if (type == double.class) {
					field.setDouble(item, data.getDouble(field.getName()));
				} else if (type == String.class) {
					field.set(item, data.getString(field.getName()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	private static java.util.List<Field> fields() {
		java.util.List<Field> list = new java.util.ArrayList<Field>();
		// getDeclaredFields returns only MyOrderItem's own fields, private ones included, which is
		// why each field is made accessible. Inherited fields are not stored.
		for (Field field : MyOrderItem.class.getDeclaredFields()) {
			int mod = field.getModifiers();
			Class<?> type = field.getType();
			if (Modifier.isStatic(mod) || !(type == int.class || type == double.class || type == String.class)) {
				continue;
			}
			field.setAccessible(true);
			list.add(field);
		}
		return list;
	}

	private static long parseTime(String time) {
		try {
			// Parsed with the pattern yyyy-MM-dd HH:mm:ss in the default time zone. Null or text
			// in any other layout throws, and the method returns 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
