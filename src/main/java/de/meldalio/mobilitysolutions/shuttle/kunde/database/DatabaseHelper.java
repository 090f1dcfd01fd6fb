/*
 * Opens the app's SQLite database through OrmLite and keeps its schema at version 3. A fresh
 * install gets every table from onCreate, built from the model classes' mappings. An existing
 * database at version 1 or 2 is brought to version 3 by raw ALTER TABLE statements on the booking
 * table. The 1-to-3 path replays the 1-to-2 and 2-to-3 steps in that order.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.WebserviceCall;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.WebserviceCallValue;

import timber.log.Timber;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "TelekomShuttle.sqlite";
	/**
	 * Raising this number makes Android call onUpgrade with the stored and the new version, so
	 * onUpgrade needs a branch for each new pair; it acts only on the pairs it lists.
	 */
	private static final int DATABASE_VERSION = 3;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, WebserviceCall.class);
			TableUtils.createTable(connectionSource, WebserviceCallValue.class);

			TableUtils.createTable(connectionSource, Booking.class);
			TableUtils.createTable(connectionSource, Stop.class);
			TableUtils.createTable(connectionSource, Route.class);
			TableUtils.createTable(connectionSource, TimeTable.class);
			TableUtils.createTable(connectionSource, SearchTrip.class);
			TableUtils.createTable(connectionSource, ScheduledRoute.class);
			TableUtils.createTable(connectionSource, StopOnRoute.class);
			TableUtils.createTable(connectionSource, Message.class);

		} catch (SQLException e) {
			Timber.e(e, "Can't create database");
			// Either SQLException aborts creation, so no half-created database is kept.
			throw new RuntimeException(e);
		} catch (java.sql.SQLException e) {
			Timber.e(e, "Can't create database");
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Each check compares an exact pair of old and new versions; any other pair, such as 3 to
		// 4, matches none of them and leaves the schema unchanged.
		if (oldVersion == 1 && newVersion == 2) {
			upgradeFrom1To2(db);
		}
		if (oldVersion == 1 && newVersion == 3) {
			upgradeFrom1To3(db);
		}
		if (oldVersion == 2 && newVersion == 3) {
			upgradeFrom2To3(db);
		}
	}

	private void upgradeFrom2To3(SQLiteDatabase db) {
		try {
			// The column is added without a default, so existing rows read tripId as NULL. This
			// step logs a failure and returns normally, while upgradeFrom1To2 rethrows and aborts
			// the upgrade.
			db.execSQL("alter table booking add column `tripId` VARCHAR");
			Timber.i("Database update successful");
		} catch (android.database.SQLException e) {
			Timber.e(e, "exception during onUpgrade");
		}
	}

	private void upgradeFrom1To3(SQLiteDatabase db) {
		// The order matters: the version-2 booking columns must exist first, giving the same
		// columns as a database that went from 1 to 2 and later from 2 to 3.
		upgradeFrom1To2(db);
		upgradeFrom2To3(db);
	}

	private void upgradeFrom1To2(SQLiteDatabase db) {
		try {
			// For every existing row, legacy becomes 1 and both times become -1, while date and
			// route_id are left NULL.
			db.execSQL("alter table booking add column `legacy` SMALLINT DEFAULT 1");
			db.execSQL("alter table booking add column `startTime` INTEGER DEFAULT -1");
			db.execSQL("alter table booking add column `endTime` INTEGER DEFAULT -1");
			db.execSQL("alter table booking add column `date` BIGINT");
			db.execSQL("alter table booking add column `route_id` VARCHAR");
			Timber.i("Database update successful");
		} catch (android.database.SQLException e) {
			Timber.e(e, "exception during onUpgrade");
			throw new RuntimeException(e);
		}
	}
}
