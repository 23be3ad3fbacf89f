/*
 * Opens one ORMLite-backed SQLite database through a process-wide singleton and creates the
 * RecordModel table the first time the database file is made. Callers take the instance from
 * Instance and then a DAO for RecordModel.
 */
package com.misaren.lingji.control;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.misaren.lingji.beans.RecordModel;

import java.sql.SQLException;

/**
 * The app's one database, holding the RecordModel table. Callers use the inherited getDao.
 */
public class DbManager extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "lingji.db";
    private static final int DB_VERSION = 1;
    private static DbManager instance;

    private DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized so that concurrent first calls build only one helper; it keeps the application
     * context, so the helper never holds on to an Activity.
     */
    public static synchronized DbManager Instance(Context context) {
        if (instance == null) {
            instance = new DbManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, RecordModel.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is rethrown unchecked, and a
            // failed table creation surfaces as a crash rather than as a database with no table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // only one schema version so far
    }
}
