/*
 * Stores strings and longs in a named SharedPreferences file using int keys written as decimal
 * strings, so id 42 becomes key "42". open must run before use; until then, and after close, every
 * read returns its default and every write is ignored. Reads check contains first, so a missing
 * key or a value of another type yields the caller's fallback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class IntKeyedPrefs {

    private Context context;
    private SharedPreferences prefs;

    public IntKeyedPrefs(Context context) {
        super();
        this.context = context;
    }
    
    public IntKeyedPrefs(Context context, String name){
    	this(context);
    	open(name);
    }

    public void open(String name) {
        try {
            if (context != null) {
                prefs = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the context too, so a later open has nothing to open with and the instance stays
     * inert.
     */
    public void close() {
        try {
            context = null;
            prefs = null;
        } catch (Exception e) {
        }
    }

    public boolean contains( int id){
        boolean res = false;
        try {
            if (prefs != null){
                res = prefs.contains(id+"");
            }
        } catch (Exception e){
        }
        return res;
    }
    
    public void putString(int id, String value){
        if (prefs != null){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(id+"", value);
            // apply writes to disk asynchronously and exists from API level 9; older systems fall
            // back to the synchronous commit.
            if (Build.VERSION.SDK_INT >= 9){
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
    
    public void putLong(int id, long value){
        if (prefs != null){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(id+"", value);
            if (Build.VERSION.SDK_INT >= 9){
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
    
    public String getString(int id, String ifNotfound){
        if (contains(id)){
            try{
                return prefs.getString(id+"", ifNotfound);
            } catch (Exception e){
            	e.printStackTrace();
            }
        }
        return ifNotfound;
    }
    
    public int getInt(int id, int ifNotfound){
        try {
            if (contains(id)){
                // The 0 default is never reached for a missing key because contains is checked
                // first; a non-int value throws ClassCastException, which is caught and yields
                // ifNotfound.
                return prefs.getInt(id + "", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ifNotfound;
    }
    
    public long getLong(int id, long ifNotfound){
        if (contains(id)){
            try{
                return prefs.getLong(id+"", 0);
            } catch (Exception e){
            	e.printStackTrace();
            }
        }
        return ifNotfound;
    }
}
