/*
 * An EditText that calls an optional PasteAction hook when the paste item of its text context menu
 * is chosen, then lets the normal paste go ahead.
 */
package com.qihoo.mfloat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.PasteAction;

public class EditViewWithPasteAction extends EditText {

	private PasteAction pasteAction;

	public EditViewWithPasteAction(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditViewWithPasteAction(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditViewWithPasteAction(Context context) {
		super(context);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {

		// The hook runs before super, so it sees the field before the pasted text is inserted; the
		// return value is always super's.
		if (id == android.R.id.paste && pasteAction != null) {
			pasteAction.onPaste();
		}
		return super.onTextContextMenuItem(id);
	}

	public void setPasteAction(PasteAction pasteAction) {
		this.pasteAction = pasteAction;
	}
}
