/*
 * Backup and restore settings screen that inflates two click-action preferences and attaches
 * backup and restore listeners that report back through a shared handler. On every resume it
 * refreshes their state from storage availability and the date of the last backup. The static
 * helpers at the end let those listeners, which are given this activity, reach its preferences,
 * refresh the status and check storage before acting. The preference fields are set in onCreate,
 * so the status refresh and the accessors depend on onCreate having run first.
 */
package com.qihoo360.minilauncher.support.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.preference.BasePreferenceActivity;
import com.qihoo360.minilauncher.preference.ClickActionPreference;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BackupChangeListener;
import unnamed.BackupResultHandler;
import unnamed.DialogUtils;
import unnamed.LauncherBackup;
import unnamed.MathUtils;
import unnamed.RestoreChangeListener;

public class BackupSettingsActivity extends BasePreferenceActivity {
    private ClickActionPreference backupStartPreference;
    private ClickActionPreference backupRestorePreference;
	private Activity hostActivity = this;
	
	/**
	 * One handler instance is passed to both listeners, so backup and restore results come back
	 * through the same object.
	 */
	final Handler handler = new BackupResultHandler(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_backup);
        setupPreferences();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
		
		// This runs on every resume, not only at creation, so storage or backup changes made while
		// the screen was hidden show up when it returns.
		BackupSettingsActivity.updateBackupStatus(
				BackupSettingsActivity.this,
				backupStartPreference,
				backupRestorePreference);
    }
    	
    private void setupPreferences() {
        initPreferences();
    }

    private void initPreferences() {
    	// Both keys must exist in settings_backup and name ClickActionPreference entries;
    	// otherwise the cast fails or the next lines throw on null.
    	backupStartPreference = (ClickActionPreference) getPreferenceManager().findPreference("pref_screen_backup_start");
    	backupRestorePreference = (ClickActionPreference) getPreferenceManager().findPreference("pref_screen_backup_restore");
    	backupStartPreference.setOnActionListener(new BackupChangeListener(BackupSettingsActivity.this, handler));
    	backupRestorePreference.setOnActionListener(new RestoreChangeListener(BackupSettingsActivity.this, handler));
    	backupStartPreference.setDialogText(R.string.settings_backup_start_dialog_text);
    	backupRestorePreference.setDialogText(R.string.settings_backup_restore_dialog_text);
    }

    /**
     * Storage availability decides the outcome. Unavailable storage disables both entries.
     * Otherwise, a recorded last backup enables restore and puts its time into both dialog
     * messages, while no backup disables restore and turns off the backup confirmation.
     */
    private static void updateBackupStatus(Activity activity,
    								    ClickActionPreference backupStartPreference,
    								    ClickActionPreference backupRestorePreference) {
    	boolean isExternalStorageAvailable = MathUtils.isExternalStorageAvailable();
    	boolean isExternalStorageWritable = MathUtils.isExternalStorageWritable();

		if (isExternalStorageAvailable) {
	    	StringBuilder note = new StringBuilder(activity.getResources().
	    			getString(R.string.settings_backup_backup_dialog_message_confirm));
	    	StringBuilder note2 = new StringBuilder(activity.getResources().
	    			getString(R.string.settings_backup_restore_dialog_message_confirm));
			
	    	Date lastBackupDate =
	    			LauncherBackup.getInstance(activity).getLastBackupDate();
	    	if (lastBackupDate != null) {
	            backupStartPreference.setConfirmEnabled(true);
	            
	            String hint = activity.getResources().
	            		getString(R.string.settings_backup_lasttime);

	            // The pattern gives a four-digit year, two-digit month and day, then the hour on a
	            // 24-hour clock and minutes, formatted in the default locale.
	            String lastTime =
	            		new SimpleDateFormat("yyyy-MM-dd HH:mm").format(lastBackupDate);
	            String lastBackupStatus = hint + " " + lastTime;
	            
	            // Both inserts go at index 0, so the second one ends up first: the message reads
	            // note text, then the time, then the original confirm text.
	            note.insert(0,lastTime);
	            note.insert(0, activity.getResources().getText(R.string.settings_backup_backup_note));
	            note2.insert(0,lastTime);
	            note2.insert(0, activity.getResources().getText(R.string.settings_backup_restore_note));
	            
	            backupStartPreference.setDialogMessage(note.toString()+"\n");
	            backupRestorePreference.setDialogMessage(note2.toString()+"\n");
	            
	            backupRestorePreference.setSummary(lastBackupStatus);
	            backupRestorePreference.setEnabled(true);
	        } else {
	            note.insert(0, "\n");
	            note.insert(0, activity.getResources().
	            		getString(R.string.settings_backup_never_backup));
	            backupStartPreference.setConfirmEnabled(false);
	            backupRestorePreference.setDialogMessage(R.string.settings_backup_never_backup);
	            backupRestorePreference.setSummary(R.string.settings_backup_lasttime_never_backup);
	            backupRestorePreference.setEnabled(false);
	        }
			// Storage that is readable but not writable still allows restore but blocks a new
			// backup; writable storage enables it again after an earlier visit disabled it.
			backupStartPreference.setEnabled(isExternalStorageWritable);
		} else {
			backupStartPreference.setEnabled(false);
			backupRestorePreference.setEnabled(false);
		}
    }
    
    /**
     * Backup needs writable storage, while restore needs only available storage. On failure a
     * dialog names which action failed, and false is returned to the caller.
     */
    private static boolean checkStorageAndNotify(Context context, boolean isBackup) {
    	boolean mExternalStorageWriteable = false;
    	if (isBackup) {
    		mExternalStorageWriteable = MathUtils.isExternalStorageWritable();
    	}
    	else {
    		mExternalStorageWriteable = MathUtils.isExternalStorageAvailable();
    	}
    	
		if (!mExternalStorageWriteable) {
			DialogUtils.showMessageDialog(context,
	        		isBackup ? context.getString(R.string.settings_backup_backup_fail) : context.getString(R.string.settings_backup_restore_fail),
	        		context.getString(R.string.settings_backup_restore_SDCard_not_available));					
		}
    	return mExternalStorageWriteable;
    }
    
    // 供备份/恢复监听器访问的辅助方法
    public static Activity getActivity(BackupSettingsActivity activity) {
    	// hostActivity is set to this at construction, so the result is the same object that was
    	// passed in.
    	return activity.hostActivity;
    }
    
    /**
     * These public wrappers expose the private status refresh and the storage check to code
     * outside the class.
     */
    public static void refreshBackupStatus(Activity activity,
    		ClickActionPreference backupStartPreference,
    		ClickActionPreference backupRestorePreference) {
    	updateBackupStatus(activity, backupStartPreference, backupRestorePreference);
    }
    
    public static boolean checkStorage(Context context, boolean isBackup) {
    	return checkStorageAndNotify(context, isBackup);
    }
    
    /**
     * Returns the field set in initPreferences, which is still null before onCreate has run.
     */
    public static ClickActionPreference getBackupStartPreference(BackupSettingsActivity activity) {
    	return activity.backupStartPreference;
    }
    
    public static ClickActionPreference getBackupRestorePreference(BackupSettingsActivity activity) {
    	return activity.backupRestorePreference;
    }

}
