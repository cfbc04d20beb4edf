package com.qihoo360.minilauncher.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LauncherModel;

/**
 * Turns package broadcasts into the model's package update tasks: 1 installed, 2 updated or
 * changed, 3 removed. Apps on storage that goes away keep their rows; they come back with
 * EXTERNAL_APPLICATIONS_AVAILABLE.
 */
public class LauncherModelReceiver extends BroadcastReceiver {
    private final LauncherModel model;

    public LauncherModelReceiver(LauncherModel model) {
        this.model = model;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int type = 0;
        String[] packages = null;
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
            if (packageName == null || packageName.length() == 0) {
                return;
            }
            packages = new String[]{packageName};
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                type = 2;
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // The removal half of an update is followed by ACTION_PACKAGE_ADDED.
                type = replacing ? 0 : 3;
            } else {
                type = replacing ? 2 : 1;
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            type = 1;
        }
        if (type != 0 && packages != null && packages.length > 0) {
            model.enqueueTask(model.createPackageUpdateTask(type, packages));
        }
    }
}
