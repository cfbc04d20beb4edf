package com.qihoo360.minilauncher.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import android.os.Parcelable;

import unnamed.ListPreferenceClickListener;
import unnamed.ListPreferenceState;
import unnamed.SelectDialogBuilder;

/**
 * A row that opens a single-choice list; the chosen entry's value is offered to the change
 * listener and kept when it agrees.
 */
public class ListPreference extends Preference implements DialogInterface.OnClickListener {
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private String value;
    private int clickedIndex = -1;

    public ListPreference(Context context) {
        super(context);
    }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the entries shown in the list. */
    public void a(CharSequence[] entries) {
        this.entries = entries;
    }

    /** Sets the values paired by index with the entries. */
    public void b(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    /** Sets the current value and stores it. */
    public void a(String value) {
        this.value = value;
        persistString(value);
    }

    /** The entry shown for the current value, or null when none matches. */
    public CharSequence f() {
        int index = findIndexOfValue(value);
        return index >= 0 && entries != null ? entries[index] : null;
    }

    public void setSelectedValue(String value) {
        a(value);
    }

    public static void setClickedIndex(ListPreference preference, int index) {
        preference.clickedIndex = index;
    }

    private int findIndexOfValue(String value) {
        if (value != null && entryValues != null) {
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (value.equals(entryValues[i].toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected Object onGetDefaultValue(android.content.res.TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        value = restoreValue ? getPersistedString(value) : (String) defaultValue;
    }

    /**
     * A value that is not stored (no key, or not persistent) is kept across re-creation here.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            return superState;
        }
        ListPreferenceState state = new ListPreferenceState(superState);
        state.value = value;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof ListPreferenceState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ListPreferenceState listState = (ListPreferenceState) state;
        super.onRestoreInstanceState(listState.getSuperState());
        a(listState.value);
    }

    @Override
    protected void onClick() {
        if (entries == null || entryValues == null) {
            return;
        }
        clickedIndex = findIndexOfValue(value);
        SelectDialogBuilder builder = new SelectDialogBuilder(getContext());
        builder.setTitle(getTitle());
        builder.setSingleChoiceItems(entries, clickedIndex, new ListPreferenceClickListener(this));
        builder.show();
    }

    /**
     * A positive answer with an entry chosen offers that entry's value to the change listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && clickedIndex >= 0 && entryValues != null) {
            String chosen = entryValues[clickedIndex].toString();
            if (callChangeListener(chosen)) {
                a(chosen);
            }
        }
    }
}
