/*
 * Opens the multi-select app list when the preference is clicked, and passes it the current task
 * whitelist under the existing-package extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.qihoo360.minilauncher.component.choiceapps.AppListExMultiple;
import com.qihoo360.minilauncher.support.settings.AdvancedSettingsActivity;

/**
 * 打开多选应用列表,并传入已有的包名列表
 */
public class ChoiceAppsClickListener implements Preference.OnPreferenceClickListener {
    final AdvancedSettingsActivity settingsActivity;
    final Context context;

    public ChoiceAppsClickListener(AdvancedSettingsActivity activity, Context context){
        this.settingsActivity = activity;
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(context, AppListExMultiple.class);
        // The list activity reads its mode from intent_target_type, and 4 is the value this
        // preference sends.
        intent.putExtra("intent_target_type", 4);
        intent.putStringArrayListExtra("intent_existing_package", TaskWhiteList.getWhiteList(context));
        context.startActivity(intent);

        // Returning true marks the click as handled.
        return true;
    }
}
