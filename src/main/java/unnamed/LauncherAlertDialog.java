/*
 * Dialog that hands its content and key handling to an AlertController created in the constructor.
 * When no theme is given, it uses the platform's Theme_Dialog_Alert style id, read by reflection
 * from the internal R.style class, and falls back to a fixed id if that read fails. onCreate tells
 * the controller to install its content, and key events go to the controller before the default
 * Dialog handling.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.android.internal.R;
import com.qihoo360.minilauncher.dialog.AlertController;

import java.lang.reflect.Field;

public class LauncherAlertDialog extends Dialog implements DialogInterface {
	protected final AlertController controller;

	// reads a field by reflection, restoring its accessibility afterwards
	private static Object getFieldValue(Object object, Class<?> clazz, String name) {
		Object value = null;
		Field field = null;
		Boolean accessible = null;

		try {
			field = clazz.getDeclaredField(name);
			accessible = field.isAccessible();

			field.setAccessible(true);
			value = field.get(object);
		} catch (Exception e) {
			Log.e("Launcher.AlertDialog", "Failed to get the field: " + name, e);
		} finally {
			// accessible stays null if getDeclaredField threw, so the flag is restored only when
			// it was actually read.
			if (field != null && accessible != null) {
				field.setAccessible(accessible);
			}
		}

		return value;
	}

	private static int getDefaultThemeId() {
		// A null object works because the field is static; a null result means the read failed and
		// selects the fallback id.
		Integer id = (Integer) getFieldValue(null, R.style.class, "Theme_Dialog_Alert");
		if (id == null) {
			return 16974569;
		}

		return id;
	}

	protected LauncherAlertDialog(Context context) {
		this(context, getDefaultThemeId());
	}

	protected LauncherAlertDialog(Context context, int theme) {
		super(context, theme);

		// Built after super() returns, so getWindow() already gives this dialog's window.
		controller = createController(context);
	}

	protected AlertController createController(Context context) {
		return new AlertController(context, this, getWindow());
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);

		controller.setTitle(title);
	}

	/**
	 * Unlike setTitle, the message goes only to the controller, not to Dialog.
	 */
	public void setMessage(CharSequence title) {
		controller.setMessage(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		controller.installContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller sees each key first, and Dialog's handling runs only when it returns
		// false.
		if (controller.onKeyDown(keyCode, event)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (controller.onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
