/*
 * Opens the scorer's SQLite file on first use and gives raw insert, select, update and delete on
 * it. instance() keeps one open manager and replaces it, closing the old connection, whenever
 * ZApplication reports a different context. OpenHelper.onCreate builds the tables once from
 * CREATE_TABLES. Queries and where clauses come in as plain strings, and select hands back the
 * open cursor to its caller.
 */
package com.c4e1.t20blast.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privotra.support.ZApplication;

/**
 * The one SQLite database of the scorer. DataHelper builds the SQL; this class only runs it. The
 * shared instance belongs to the application context it was opened on, and a new context (a new
 * application) gets a new instance.
 */
public class DatabaseManager {

	private static final String DATABASE_NAME = "t20blast.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * These run in this order on a new file. Tables refer to each other only through plain INTEGER
	 * id columns such as Pair.TeamID and Round.PairID, with no foreign keys declared.
	 */
	private static final String[] CREATE_TABLES = {
			"CREATE TABLE Team (TeamID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT)",
			"CREATE TABLE Player (PlayerID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT)",
			"CREATE TABLE Pair (PairID INTEGER PRIMARY KEY AUTOINCREMENT, TeamID INTEGER,"
					+ " Player1ID INTEGER, Player2ID INTEGER, BatterFacingID INTEGER, OrderValue INTEGER)",
			"CREATE TABLE Round (RoundID INTEGER PRIMARY KEY AUTOINCREMENT, PairID INTEGER,"
					+ " BowlerID INTEGER, OrderValue INTEGER, Runs INTEGER DEFAULT 0,"
					+ " Wickets INTEGER DEFAULT 0, ConeRuns INTEGER DEFAULT 0)",
			"CREATE TABLE Score (ScoreID INTEGER PRIMARY KEY AUTOINCREMENT, PlayerID INTEGER,"
					+ " RoundID INTEGER, ScoreType INTEGER, ScoreValue INTEGER, OrderValue INTEGER)",
			"CREATE TABLE GameSession (GameID INTEGER PRIMARY KEY AUTOINCREMENT, CurrentDotCount INTEGER,"
					+ " DateCreated TEXT, IsCompleted INTEGER, MaximumOverCount INTEGER,"
					+ " Team1ID INTEGER, Team2ID INTEGER, CurrentTeamID INTEGER)"
	};

	private static DatabaseManager sharedInstance;

	private final Context context;
	private final SQLiteDatabase database;

	private DatabaseManager(Context context) {
		this.context = context;
		// getWritableDatabase creates the file and runs OpenHelper.onCreate when needed, so the
		// tables exist before any method here is called.
		this.database = new OpenHelper(context).getWritableDatabase();
	}

	/**
	 * Being synchronized stops two threads from each opening their own connection and overwriting
	 * sharedInstance.
	 */
	public static synchronized DatabaseManager instance() {
		Context context = ZApplication.getAppContext();
		// Contexts are compared by reference, so only a different context object causes a reopen.
		if (sharedInstance == null || sharedInstance.context != context) {
			if (sharedInstance != null) {
				// The old connection is closed before it is replaced, so it is not left open.
				sharedInstance.database.close();
			}
			sharedInstance = new DatabaseManager(context);
		}
		return sharedInstance;
	}

	public void insert(String table, ContentValues values) {
		// The row id that SQLiteDatabase.insert returns is not passed on to the caller.
		database.insert(table, null, values);
	}

	public Cursor select(String query) {
		// There are no selection arguments, so any values have to be written into the query text.
		return database.rawQuery(query, null);
	}

	public void update(String table, ContentValues values, String where) {
		// A null where clause updates every row of the table.
		database.update(table, values, where, null);
	}

	public void delete(String table, String where) {
		// A null where clause deletes every row of the table.
		database.delete(table, where, null);
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String sql : CREATE_TABLES) {
				db.execSQL(sql);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
