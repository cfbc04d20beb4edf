package com.qihoo360.minilauncher.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ListPreferenceClickListener;

@RunWith(RobolectricTestRunner.class)
public class ListPreferenceTest {

    /** A tap on a list row applies that row's value when the change listener agrees, and closes the list. */
    @Test
    public void chosenRowAppliesOnlyWhenListenerAgrees() {
        ListPreference preference = new ListPreference(RuntimeEnvironment.getApplication());
        preference.a(new CharSequence[]{"One", "Two"});
        preference.b(new CharSequence[]{"1", "2"});
        preference.a("1");
        final boolean[] agree = {false, false};
        preference.setOnPreferenceChangeListener((p, value) -> agree[0]);
        DialogInterface dialog = new DialogInterface() {
            @Override public void cancel() {
            }

            @Override public void dismiss() {
                agree[1] = true;
            }
        };

        new ListPreferenceClickListener(preference).onClick(dialog, 1);
        assertEquals("One", preference.f());
        assertTrue(agree[1]);

        agree[0] = true;
        new ListPreferenceClickListener(preference).onClick(dialog, 1);
        assertEquals("Two", preference.f());
    }
}
