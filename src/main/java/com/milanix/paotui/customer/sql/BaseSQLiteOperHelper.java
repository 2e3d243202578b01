/*
 * Stores the customer's orders in a per-user SQLite database named uuclient_ plus the user ID, in
 * the single table orderSearch. Each insert, query and delete method opens the database itself,
 * runs its statement and then calls onDestory, which closes the helper. No connection is held
 * between those calls, so callers need no open or close order. Failures are caught and printed
 * rather than thrown, so callers see them only as false, null, zero or an empty list.
 */
package com.milanix.paotui.customer.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class BaseSQLiteOperHelper extends SQLiteOpenHelper {
	private static final String BASE_DBNAME = "uuclient_";
	/**
	 * Page size that turns a page number into a row offset in queryOrderData.
	 */
	public static final int SEARCH_BASE_NUM = 20;
	BaseApplication mApplication;

	public BaseSQLiteOperHelper(Context context, String userID) {
		// Schema version 3; opening a database created with an older version runs onUpgrade.
		super(context, BASE_DBNAME + userID, null, 3);
		mApplication = Utility.getBaseApplication(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(OrderItemTableInfo.getCreateTableStr());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table with all stored orders and recreates it empty, so no data
		// survives a version change.
		db.execSQL("DROP TABLE orderSearch");
		onCreate(db);
	}

	/**
	 * 插入订单数据
	 */
	public boolean insertOrderData(List<MyOrderItem> list) {
		boolean isInsert = false;
		// A null or empty list returns false without opening the database.
		if (list != null && list.size() > 0) {
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null) {
				isInsert = true;
				for (MyOrderItem item : list) {
					String orderID = item.getOrderID();
					int result = 0;
					try {
						// Update by OrderID first and insert only when no row matched, so an order
						// already stored is overwritten rather than added again.
						if (db.isOpen())
							result = db.update("orderSearch",
									OrderItemTableInfo.getOrderContentValues(
											item, mApplication),
									"OrderID = ?", new String[] { orderID });
						if (result == 0) {
							if (db.isOpen())
								db.insert("orderSearch",
										null,
										OrderItemTableInfo
												.getOrderContentValues(item,
														mApplication));
						}
					} catch (Exception e) {
						// The first failing item stops the loop, leaving earlier items written and
						// the result false.
						isInsert = false;
						Log.e("Finals", "插入数据失败");
						e.printStackTrace();
					}
					if (!isInsert) {
						break;
					}
				}
				onDestory();
			}
		}
		return isInsert;
	}

	/**
	 * 查询所有
	 */
	public ArrayList<MyOrderItem> queryOrderData(int startIndex, int reqNum,
			boolean isAll, String keyWord) {
		ArrayList<MyOrderItem> list = new ArrayList<MyOrderItem>();
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (db != null) {
			Cursor cursor = null;
			String queryString = "";
			try {
				StringBuffer buffer = new StringBuffer();
				buffer.append(" where ");
				buffer.append("AddTime" + " like ? or ");
				buffer.append("StartAddress" + " like ? or ");
				buffer.append("Destination" + " like ? or ");
				buffer.append("AcceptPhone" + " like ? or ");
				buffer.append("ReceiverPhone" + " like ? or ");
				buffer.append("OrderTypeName" + " like ?");
				// The keyword becomes a substring pattern bound once for each of the six LIKE
				// placeholders, so a row matches when any one of those columns contains it; a null
				// keyword becomes the text null.
				String kWord = "%" + keyWord + "%";
				// With isAll every matching row is returned, newest OrderByAddTime first;
				// otherwise only one page is read.
				if (isAll) {
					queryString = "SELECT * FROM " + "orderSearch"
							+ buffer.toString() + " order by "
							+ "OrderByAddTime" + " desc";
					cursor = db.rawQuery(queryString, new String[] { kWord,
							kWord, kWord, kWord, kWord, kWord });
				} else {
					queryString = "SELECT * FROM " + "orderSearch"
							+ buffer.toString() + " order by "
							+ "OrderByAddTime" + " desc limit ?,?";
					// The offset counts pages of SEARCH_BASE_NUM, not of reqNum: startIndex 2 with
					// reqNum 20 skips 40 rows and returns up to 20.
					cursor = db
							.rawQuery(queryString, new String[] { kWord, kWord,
									kWord, kWord, kWord, kWord,
									"" + startIndex * SEARCH_BASE_NUM,
									"" + reqNum });
				}
				if (cursor != null) {
					while (cursor.moveToNext()) {// 循环判断游标下一个是不是NULL
						list.add(OrderItemTableInfo.getQueryData(cursor,
								mApplication));
					}
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Finals", "查询数据失败");
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			onDestory();
		}
		return list;
	}

	/**
	 * 查询第一条或最后一条
	 * 
	 * @param type
	 *          0添加时间最早的一条、其他值添加时间最新的一条
	 */
	public MyOrderItem queryFirstOrLastOrderData(int type) {
		MyOrderItem returnData = null;
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (db != null) {
			Cursor cursor = null;
			String queryString = "";
			try {
				if (type == 0) {
					queryString = "SELECT * FROM " + "orderSearch"
							+ " order by " + "OrderByAddTime"
							+ " asc limit 0,1";
				} else {
					queryString = "SELECT * FROM " + "orderSearch"
							+ " order by " + "OrderByAddTime"
							+ " desc limit 0,1";
				}
				// Both queries limit the result to one row, so the cursor holds at most one order.
				cursor = db.rawQuery(queryString, null);
				if (cursor != null) {
					cursor.moveToFirst();
					returnData = OrderItemTableInfo.getQueryData(cursor,
							mApplication);
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Finals", "查询数据失败");
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			onDestory();
		}
		return returnData;
	}

	/**
	 * 返回一个布尔值，标识是否删除全部数据
	 */
	public boolean deleteAllOrderData() {
		boolean isSuccess = false;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (db == null) {
			return isSuccess;
		}
		try {
			int result = db.delete("orderSearch", null, null);
			// A delete that removes no rows, as on an already empty table, reports false.
			if (result != 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		onDestory();
		return isSuccess;
	}

	/**
	 * 根据订单号删除单个数据 传递的orderID必须不能为null
	 * 
	 * @param orderID
	 *          订单ID
	 * @return 返回一个布尔值，标识是否删除成功
	 */
	public boolean deleteSingleOrderData(String orderID) {
		boolean isSuccess = false;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (db == null) {
			return isSuccess;
		}
		try {
			int result = db.delete("orderSearch", "OrderID"
					+ " = ?", new String[] { orderID });
			// Also false when no row has this OrderID.
			if (result != 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		onDestory();
		return isSuccess;
	}

	/**
	 * 返回所有订单个数
	 */
	public long getCountOrder() {
		long count = 0;
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (db != null) {
			String queryString = "";
			Cursor cursor = null;
			try {
				// The count comes back as a single row with one column, read as a long.
				queryString = "SELECT count(*) FROM " + "orderSearch";
				cursor = db.rawQuery(queryString, null);
				cursor.moveToFirst();
				count = cursor.getLong(0);
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return count;
	}

	/**
	 * 删除添加时间最早的previous个数据 返回一个布尔值，标识是否删除成功
	 */
	public boolean deleteBottomData(long previous) {
		boolean isSuccess = false;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (db == null) {
			return isSuccess;
		}
		try {
			// The inner select picks the _id values of the previous oldest rows by OrderByAddTime
			// and the outer delete removes them; with previous 5 the subquery ends in limit 0,5.
			// The number is concatenated into the SQL rather than bound.
			String Delsql = "DELETE FROM " + "orderSearch"
					+ " WHERE " + "_id" + " in (select " + "_id"
					+ " from " + "orderSearch" + " order by "
					+ "OrderByAddTime" + " asc limit 0," + previous + ")";
			db.execSQL(Delsql);
			// Success means only that the statement ran, not how many rows it removed.
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		onDestory();
		return isSuccess;
	}

	/**
	 * Closes the helper and with it any open database; the next operation opens it again.
	 */
	public void onDestory() {
		try {
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
