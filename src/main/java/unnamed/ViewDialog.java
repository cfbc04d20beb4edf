/*
 * Dialog whose constructor passes the given view to SystemUiFlags.setTransparentBackground with
 * true.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ViewDialog extends Dialog {

	public ViewDialog(Context ctx, View view) {
		super(ctx);
		SystemUiFlags.setTransparentBackground(view, true);
	}
}
