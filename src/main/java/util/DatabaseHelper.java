/*
 * Opens a SQLite database by name, keeps one open handle in a static field, and on first creation
 * fills it from an SQL script in the app's assets. open must be called before query, since query
 * uses that static handle; a later open with a different name replaces it. onCreate runs inside
 * getWritableDatabase only when the database does not yet exist.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class DatabaseHelper extends SQLiteOpenHelper {
    // the song catalogue shipped in assets, one SQL statement per line
    private static final String CATALOGUE = "database.sql";
    private static SQLiteDatabase database;
    private final Context context;

    private DatabaseHelper(Context context, String name) {
        // Version 1 with no cursor factory; onUpgrade is empty, so nothing runs for other
        // versions.
        super(context, name, null, 1);
        this.context = context;
    }

    public static DatabaseHelper open(Context context, String name) {
        DatabaseHelper helper = new DatabaseHelper(context.getApplicationContext(), name);
        // The handle is reopened only if missing, closed, or for another file: open("a") then
        // open("b") switches query to b.
        if (database == null || !database.isOpen() || !database.getPath().equals(context.getDatabasePath(name).getPath())) {
            database = helper.getWritableDatabase();
        }
        return helper;
    }

    public static Cursor query(String sql) {
        return database.rawQuery(sql, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CATALOGUE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines starting with "--" are skipped; every other line must hold
                // one complete statement for execSQL.
                if (!line.isEmpty() && !line.startsWith("--")) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            // Wrapping the read failure in an unchecked SQLException makes database creation fail
            // instead of leaving it half filled.
            throw new SQLException("Cannot read " + CATALOGUE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
