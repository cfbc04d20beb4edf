/*
 * Forwards every click on the view it is attached to into the stored activity's onBackPressed, so
 * that view acts as a Back button.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.preference.BasePreferenceActivity;

public class BasePreferenceBackListener implements View.OnClickListener
{
  final BasePreferenceActivity activity;

  public BasePreferenceBackListener( BasePreferenceActivity activity ) {
    this.activity = activity;
  }

  @Override
  public void onClick( final View v ) {
    activity.onBackPressed();
  }
}
