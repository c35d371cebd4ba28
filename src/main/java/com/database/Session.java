/*
 * Stores the app's settings in one private shared-preferences file and reads them back. The
 * constructor opens the file and keeps a single editor for all writes. saveValue stages all seven
 * keys together and then commits them. getValue returns the four string settings, and getValue1
 * returns the three boolean ones. A key that was never saved reads as null or false.
 */
package com.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class Session {

	
	private static final String PREF_name = "MyApp";
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	Context _context;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	
	public Session(Context context) {
		this._context = context;
		// Every Session opens the same file name, so separate instances created from any context
		// see each other's committed values.
		pref = _context.getSharedPreferences(PREF_name, PRIVATE_MODE);
		editor = pref.edit();
		
	}

	
	public static final String KEY_password_type = "password_type";
    public static final String KEY_scan_time = "scan_time";
    public static final String KEY_password = "password";
    public static final String KEY_font = "font";
    public static final String KEY_viberator = "viber";
    public static final String KEY_date1 = "date1";
    public static final String KEY_help = "help";
	
	
    public void saveValue(String pass_type, String scan_time, String pass, boolean viber1,boolean date2,String font,boolean help1)
    {
    	editor.putString(KEY_password_type, pass_type);
    	editor.putBoolean(KEY_help, help1);
    	editor.putString(KEY_scan_time, scan_time);
    	editor.putString(KEY_password, pass);
    	editor.putString(KEY_font, font);
    	editor.putBoolean(KEY_viberator, viber1);
    	editor.putBoolean(KEY_date1, date2);
    	
    	// The put calls only stage changes in the editor. commit writes them to the file
    	// synchronously, blocking the calling thread until the write finishes.
    	editor.commit();
    }

	public HashMap<String, String> getValue() {
		HashMap<String, String> user = new HashMap<String, String>();

		// A missing key is still put into the map, with a null value, so callers always get all
		// four keys.
		user.put(KEY_password_type, pref.getString(KEY_password_type, null));
		user.put(KEY_scan_time, pref.getString(KEY_scan_time, null));
		user.put(KEY_password, pref.getString(KEY_password, null));
		user.put(KEY_font, pref.getString(KEY_font, null));

		return user;
	}

	public HashMap<String, Boolean> getValue1() {
		HashMap<String, Boolean> user = new HashMap<String, Boolean>();
		
		// Because the default is false, a boolean that was never saved cannot be told apart from
		// one saved as false.
		user.put(KEY_viberator, pref.getBoolean(KEY_viberator, false));
		user.put(KEY_date1, pref.getBoolean(KEY_date1, false));
		user.put(KEY_help, pref.getBoolean(KEY_help, false));
		
		return user;
	}

}
