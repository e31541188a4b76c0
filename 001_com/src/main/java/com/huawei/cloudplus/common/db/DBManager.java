/*
 * Process-wide SQLite helper over hwpay.db with two tables: account for signed-in accounts and
 * their bind flag, and developer for cached developer responses stamped with the time they were
 * saved. A single instance is built on the application context and holds one lazily opened
 * writable connection, which getDb reopens after closeDB. Every public method is synchronized on
 * the instance, so database calls run one at a time. setThisNull only clears the static reference,
 * and the next getInstance builds a new helper.
 */
package com.huawei.cloudplus.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.cloudplus.common.constant.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库: 登录过的账号及其绑卡标志(account), 开发者鉴权应答缓存(developer)
 */
public class DBManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "hwpay.db";

    /**
     * With an empty onUpgrade, raising this number would leave the existing schema unchanged.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_ACCOUNT = "account";

    private static final String TABLE_DEVELOPER = "developer";

    private static DBManager instance;

    private SQLiteDatabase db;

    private DBManager(Context context) {
        // The application context is used so the long-lived singleton does not hold on to an
        // Activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Class-level locking keeps two threads from each building a helper.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    /** 下次 getInstance 重新创建 */
    public static synchronized void setThisNull() {
        instance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Constant._id names the key column of both tables and is also the sort order of the
        // account queries.
        database.execSQL("CREATE TABLE " + TABLE_ACCOUNT + " (" + Constant._id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, clientAcc TEXT, clientID TEXT, bindFlag TEXT)");
        database.execSQL("CREATE TABLE " + TABLE_DEVELOPER + " (" + Constant._id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, applicationID TEXT, developerInfo TEXT, signTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private synchronized SQLiteDatabase getDb() {
        // Reopens after closeDB or any other close, so callers never need to reopen the database
        // themselves.
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }

    public synchronized void closeDB() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /** 账号被删除: 清除所有账号记录 */
    public synchronized void deleteAccountCaches() {
        getDb().delete(TABLE_ACCOUNT, null, null);
    }

    /** 清除开发者鉴权缓存 */
    public synchronized void deleteDeveloperCaches() {
        getDb().delete(TABLE_DEVELOPER, null, null);
    }

    /** 保存开发者鉴权应答, 记录当前时间; 同一应用同一类型只保留最新一条 */
    public synchronized void addOneDevelper(DeveloperInfo developerInfo, int type) {
        // Deleting before inserting keeps at most one row for each pair of type and applicationID.
        SQLiteDatabase database = getDb();
        database.delete(TABLE_DEVELOPER, "type = ? AND applicationID = ?",
                new String[] {String.valueOf(type), developerInfo.getApplicationID()});
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("applicationID", developerInfo.getApplicationID());
        values.put("developerInfo", developerInfo.getDeveloperInfo());
        // The save time is in milliseconds since the epoch, which lets callers judge how old the
        // cached response is.
        values.put("signTime", System.currentTimeMillis());
        database.insert(TABLE_DEVELOPER, null, values);
    }

    /** @return 该应用的缓存, 没有时返回 null */
    public synchronized DeveloperInfo queryDeveloperByIdInfo(int type, String applicationID) {
        // Newest first by signTime with a limit of "1", so at most one row comes back.
        Cursor cursor = getDb().query(TABLE_DEVELOPER, new String[] {"applicationID", "developerInfo", "signTime"},
                "type = ? AND applicationID = ?", new String[] {String.valueOf(type), applicationID}, null, null,
                "signTime DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DeveloperInfo info = new DeveloperInfo();
            // The indices follow the projection order: 0 applicationID, 1 developerInfo, 2
            // signTime; type is not copied into the result.
            info.setApplicationID(cursor.getString(0));
            info.setDeveloperInfo(cursor.getString(1));
            info.setSignTime(cursor.getLong(2));
            return info;
        } finally {
            cursor.close();
        }
    }

    /** 删除账号ID为 clientID 的记录 */
    public synchronized void deleteAccountBindInfo(String clientID) {
        getDb().delete(TABLE_ACCOUNT, "clientID = ?", new String[] {clientID});
    }

    public synchronized List<AccountBindInfo> queryAllAccountBindInfo() {
        // A null selection returns every row, ordered by _id, that is, in insertion order.
        return queryAccounts(null, null);
    }

    /** @return 账号名为 clientAcc 的记录, 没有时返回 null */
    public synchronized AccountBindInfo queryAccountBindInfoByClientAcc(String clientAcc) {
        // When several rows share a clientAcc, the earliest inserted one is returned because
        // queryAccounts sorts by _id.
        List<AccountBindInfo> list = queryAccounts("clientAcc = ?", new String[] {clientAcc});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * No check for an existing account is made here; inserting the same clientAcc twice leaves two
     * rows, and lookups by clientAcc then return the older one.
     */
    public synchronized void addOne(AccountBindInfo info) {
        ContentValues values = new ContentValues();
        values.put("clientAcc", info.getClientAcc());
        values.put("clientID", info.getClientID());
        values.put("bindFlag", info.getBindFlag());
        getDb().insert(TABLE_ACCOUNT, null, values);
    }

    /** 按账号ID更新绑卡标志 */
    public synchronized void updateBindFlag(AccountBindInfo info) {
        ContentValues values = new ContentValues();
        values.put("bindFlag", info.getBindFlag());
        // Every row with that clientID is updated; when none matches, nothing changes and no row
        // is inserted.
        getDb().update(TABLE_ACCOUNT, values, "clientID = ?", new String[] {info.getClientID()});
    }

    /**
     * Runs only inside the synchronized public queries, so it executes under the instance lock; it
     * returns an empty list, never null, when nothing matches.
     */
    private List<AccountBindInfo> queryAccounts(String selection, String[] args) {
        List<AccountBindInfo> list = new ArrayList<AccountBindInfo>();
        Cursor cursor = getDb().query(TABLE_ACCOUNT, new String[] {"clientAcc", "clientID", "bindFlag"}, selection,
                args, null, null, Constant._id);
        try {
            while (cursor.moveToNext()) {
                AccountBindInfo info = new AccountBindInfo();
                info.setClientAcc(cursor.getString(0));
                info.setClientID(cursor.getString(1));
                info.setBindFlag(cursor.getString(2));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
