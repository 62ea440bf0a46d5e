/*
 * Gives read-only access to the thoughts table of the bundled database. open() makes sure a copy
 * of the asset exists at the app's database path and opens it. getAllEntries() then turns every
 * row into a Thought, and close() releases the handle. Calls must go open, reads, then close,
 * because db is set only by open().
 */
package com.fenroto.thoughts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads the thoughts from the database that ships in the assets. open() copies it to the app's
 * database path the first time.
 */
public class DataBaseAdapter {

    /**
     * The same name is used for the asset and for the copied file, so the copy keeps the asset's
     * name.
     */
    static final String DATABASE_NAME = "thoughts.db";

    private final Context context;
    private SQLiteDatabase db;

    public DataBaseAdapter(Context context) {
        this.context = context;
    }

    public void open() {
        File file = context.getDatabasePath(DATABASE_NAME);
        // The asset is copied only when no file exists yet, so an existing copy is reused as it
        // is.
        if (!file.exists()) {
            // Creates the database directory first, because FileOutputStream cannot create missing
            // parent directories.
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DATABASE_NAME);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // Removes the partly written file so that a later open() copies again instead of
                // opening a truncated database.
                file.delete();
                throw new RuntimeException("Could not copy " + DATABASE_NAME, e);
            }
        }
        // Opened read-only, so this class never changes the copy.
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        db.close();
    }

    /**
     * Every thought, in the database's order.
     */
    public ArrayList<Thought> getAllEntries() {
        ArrayList<Thought> thoughts = new ArrayList<Thought>();
        // Rows come in _id order. Columns 0 and 1 read below are quote and author, in the order
        // requested here.
        Cursor cursor = db.query("thoughts", new String[]{"quote", "author"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                Thought thought = new Thought();
                thought.quote = cursor.getString(0);
                thought.author = cursor.getString(1);
                thoughts.add(thought);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return thoughts;
    }
}
