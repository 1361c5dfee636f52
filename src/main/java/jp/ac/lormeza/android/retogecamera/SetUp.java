/*
 * Builds a settings screen from the setup XML and labels four of its preferences with their stored
 * values. onCreate reads the saved values, shows them as summaries and registers the screen as
 * change listener. Each later edit then passes through onPreferenceChange, which refreshes the
 * summary before the value is accepted. onStop disables the four preferences, onRestart enables
 * them again, and onDestroy detaches the listeners.
 */
package jp.ac.lormeza.android.retogecamera;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;

public class SetUp extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	private ListPreference list1;
	private ListPreference list2;
	private CheckBoxPreference checkbox;
	private RingtonePreference ringtone;
	private EditTextPreference edittext;
	private ListPreference color;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		addPreferencesFromResource(R.xml.setup);

		list1 = (ListPreference) findPreference("list1");
		list2 = (ListPreference) findPreference("list2");
		checkbox = (CheckBoxPreference) findPreference("on_off");
		color = (ListPreference) findPreference("color");
		list1.setOnPreferenceChangeListener(this);
		list2.setOnPreferenceChangeListener(this);
		checkbox.setOnPreferenceChangeListener(this);
		color.setOnPreferenceChangeListener(this);

		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Keys with nothing stored fall back to the text Unselected, so a fresh install shows
		// Selected「Unselected」 rather than the plain Unselected of the null branch; the checkbox
		// falls back to true.
		String param_list = p.getString("list1", "Unselected");
		String param_list2 = p.getString("list2", "Unselected");
		String param_list_color = p.getString("color", "Unselected");
		boolean param_checkbox = p.getBoolean("on_off", true);

		list1.setDefaultValue(param_list);
		list2.setDefaultValue(param_list2);
		checkbox.setDefaultValue(param_checkbox);
		color.setDefaultValue(param_list_color);

		setSummary(list1, param_list);
		setSummary(list2, param_list2);
		setSummary(checkbox, param_checkbox);
		setSummary(color, param_list_color);

	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// A null value returns false, which rejects the change so that it is not stored; any
		// non-null value is accepted, even when no summary matches its type.
		boolean result = false;
		if (newValue != null) {
			if (newValue instanceof String) {
				if (preference instanceof ListPreference) {
					setSummary((ListPreference) preference, (String) newValue);
				}
			} else if (newValue instanceof Boolean) {
				// Among the registered preferences, only the on_off checkbox delivers a Boolean,
				// and that is what lets this cast hold.
				setSummary((CheckBoxPreference) preference, (Boolean) newValue);
			}

			result = true;
		}

		return result;
	}

	public void setSummary(ListPreference lp, String set) {
		if (set == null) {
			lp.setSummary("Unselected");
		} else {
			lp.setSummary("Selected「" + set + "」");
		}
	}

	private void setSummary(EditTextPreference ep, String set) {
		if (set == null) {
			ep.setSummary("Unselected");
		} else {
			ep.setSummary("Selected「" + set + "」");
		}
	}

	private void setSummary(RingtonePreference rp, String set) {
		if (set == null) {
			rp.setSummary("Unselected");
		} else {
			rp.setSummary("Selected「" + set + "」");
		}
	}

	public void setSummary(CheckBoxPreference cp, Boolean b) {
		cp.setSummary("Selected「" + b + "」");
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Listeners are detached before the fields are cleared, so the preferences stop holding a
		// reference to this activity.
		list1.setOnPreferenceChangeListener(null);
		list2.setOnPreferenceChangeListener(null);
		checkbox.setOnPreferenceChangeListener(null);
		color.setOnPreferenceChangeListener(null);

		list1 = null;
		list2 = null;
		checkbox = null;
		color = null;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		list1.setEnabled(true);
		list2.setEnabled(true);
		checkbox.setEnabled(true);
		color.setEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		list1.setEnabled(false);
		list2.setEnabled(false);
		checkbox.setEnabled(false);
		color.setEnabled(false);
	}
}
