/*
 * Click listener that calls onBackPressed on the stored preference-style activity, letting any
 * view it is set on act as a Back button.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.preference.PreferenceLikeActivity;

public class PreferenceBackClickListener implements View.OnClickListener
  {
    final PreferenceLikeActivity activity;

    public PreferenceBackClickListener( final PreferenceLikeActivity activity ) {
      this.activity = activity;
    }

    @Override
    public void onClick( final View v ) {
      activity.onBackPressed();
    }
  }
