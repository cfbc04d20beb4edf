/*
 * Manages the schema of the TabAgent2 table through SQLiteOpenHelper. Each schema change drops and
 * recreates the table.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class HistoryDbHelper extends SQLiteOpenHelper
{

    final StatsManager owner;

    HistoryDbHelper(StatsManager statsmanager, Context c, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(c, name, factory, version);
        owner = statsmanager;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Dropping the table removes all of its stored rows, so an upgrade starts from an empty
        // table.
        try
        {
            db.beginTransaction();
            dropTable(db);
            createTable(db);
            db.setTransactionSuccessful();
            db.endTransaction();

            // set version
            db.setVersion(newVersion);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Creation runs in a transaction, the same way as upgrade, and errors are only printed.
        try
        {
            db.beginTransaction();
            createTable(db);
            db.setTransactionSuccessful();
            db.endTransaction();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void createTable(SQLiteDatabase db)
    {
        // IF NOT EXISTS lets this statement run safely even when the table is already there.
        String createTabAgent = "CREATE TABLE if NOT EXISTS TabAgent2"
                + " (ID integer primary key autoincrement,date long default 0,eventId text null,"
                + "eventType int default 0,eventMessage text null,count long default 0,sendState int default 0)";
        db.execSQL(createTabAgent);
    }

    private void dropTable(SQLiteDatabase db)
    {
        String dropTabAgent = "DROP TABLE IF EXISTS TabAgent2";
        db.execSQL(dropTabAgent);
    }
}
