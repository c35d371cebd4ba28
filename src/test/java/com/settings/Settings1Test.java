/*
 * Checks that Settings1 values survive a save and a reopen. One instance sets every field and
 * presses button1, and a second one built afterwards must show the same values, read back through
 * Session.
 */
package com.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorridex.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Settings1Test {

    /**
     * setup brings the activity to resumed, so onCreate has already loaded Session into the views.
     */
    private static Settings1 open() {
        return Robolectric.buildActivity(Settings1.class).setup().get();
    }

    @Test
    public void savedSettingsShowWhenOpenedAgain() {
        Settings1 settings = open();
        ((Spinner) settings.findViewById(R.id.spinner1)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.Spinner02)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.date_font)).setSelection(2);
        ((EditText) settings.findViewById(R.id.text_pass)).setText("4321");
        ((CheckBox) settings.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.help_chk)).setChecked(true);
        settings.findViewById(R.id.button1).performClick();

        Settings1 again = open();

        // Positions map to the adapters' item text: spinner1 index 2 is "Password", Spinner02
        // index 1 is "3 seconds" and date_font index 2 is "Monospace".
        assertEquals("Password", ((Spinner) again.findViewById(R.id.spinner1)).getSelectedItem().toString());
        assertEquals("3 seconds", ((Spinner) again.findViewById(R.id.Spinner02)).getSelectedItem().toString());
        assertEquals("Monospace", ((Spinner) again.findViewById(R.id.date_font)).getSelectedItem().toString());
        assertEquals("4321", ((EditText) again.findViewById(R.id.text_pass)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
        // date_display was never checked, so it must come back unchecked rather than take another
        // box's state.
        assertFalse(((CheckBox) again.findViewById(R.id.date_display)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.help_chk)).isChecked());
    }
}
