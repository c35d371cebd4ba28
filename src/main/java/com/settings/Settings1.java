/*
 * Screen that loads the lock screen options from Session into three spinners, a password field and
 * three check boxes, then writes them all back through saveValue when button1 is clicked. Strings
 * come from getValue and flags from getValue1, and select matches each spinner to its stored text.
 */
package com.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.database.Session;
import com.dorridex.lockscreen.R;

import java.util.HashMap;

/**
 * Shows the lock screen settings that {@link Session} holds, and saves them.
 */
public class Settings1 extends Activity {
	Spinner passwordType, scanTime, font;
	EditText password;
	CheckBox viber, date, help;
	Session session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings1);
		session = new Session(getApplicationContext());
		passwordType = (Spinner) findViewById(R.id.spinner1);
		scanTime = (Spinner) findViewById(R.id.Spinner02);
		font = (Spinner) findViewById(R.id.date_font);
		password = (EditText) findViewById(R.id.text_pass);
		viber = (CheckBox) findViewById(R.id.checkBox1);
		date = (CheckBox) findViewById(R.id.date_display);
		help = (CheckBox) findViewById(R.id.help_chk);

		HashMap<String, String> values = session.getValue();
		select(passwordType, values.get(Session.KEY_password_type));
		select(scanTime, values.get(Session.KEY_scan_time));
		select(font, values.get(Session.KEY_font));
		password.setText(values.get(Session.KEY_password));
		HashMap<String, Boolean> checks = session.getValue1();
		// The Boolean values are unboxed into setChecked, so each of these three keys needs a
		// non-null entry.
		viber.setChecked(checks.get(Session.KEY_viberator));
		date.setChecked(checks.get(Session.KEY_date1));
		help.setChecked(checks.get(Session.KEY_help));

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arguments are positional: type, scan time, password, viber, date, font,
				// help. The spinners pass the text of their selected items, not their positions.
				session.saveValue(passwordType.getSelectedItem().toString(),
						scanTime.getSelectedItem().toString(), password.getText().toString(),
						viber.isChecked(), date.isChecked(),
						font.getSelectedItem().toString(), help.isChecked());
			}
		});
	}

	private void select(Spinner spinner, String value) {
		@SuppressWarnings("unchecked")
		ArrayAdapter<CharSequence> adapter = (ArrayAdapter<CharSequence>) spinner.getAdapter();
		// Finds the stored text among the adapter's items by equals, e.g. "3 seconds" at position
		// 1; null or unknown text gives -1, and the spinner keeps its current item.
		int position = adapter.getPosition(value);
		if (position >= 0)
			spinner.setSelection(position);
	}
}
