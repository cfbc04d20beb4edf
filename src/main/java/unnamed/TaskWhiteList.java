/*
 * Persists the task-manager white list of package names in the default shared preferences as one
 * comma-joined string, and pushes each saved list to LauncherPrefs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskWhiteList {
    public static ArrayList<String> getWhiteList(Context context) {
    	String pkgs = PreferenceManager.getDefaultSharedPreferences(context)
    			.getString("pref_task_manager_white_list", "");
    	ArrayList<String> newWhiteList = new ArrayList<String>();
    	// Saved strings end with a comma, and String.split drops trailing empty pieces, so "a,b,"
    	// reads back as [a, b].
    	newWhiteList.addAll(Arrays.asList(pkgs.split(",")));
    	return newWhiteList;
    }
    
    public static void saveWhiteListFromIntents(Context context, List<Intent> intents) {
    	List<String> whiteList = new ArrayList<String>();
    	// Package names are deduplicated in first-seen order; every intent must carry a component.
    	for (Intent intent : intents) {
        	String pkg = intent.getComponent().getPackageName();
        	if (!whiteList.contains(pkg)) {
        		whiteList.add(pkg);
        	}
		}
    	saveWhiteList(context, whiteList);
    }
    
    public static void saveWhiteList(Context context, List<String> pkgs) {
        String str = "";
        for (String pkg : pkgs) {
            // Each name is followed by a comma, including the last, which getWhiteList's split
            // tolerates.
            str += pkg + ",";
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_task_manager_white_list", str).commit();
        LauncherPrefs.initTaskWhiteList(context, pkgs);
    }
 }
