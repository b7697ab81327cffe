/*
 * Edits the settings of one speed limit, whose number arrives in the "cual" extra. The number is
 * appended to each key, so limit 2 is stored under "ring2", "vel2" and "perma2", and the HunterKm
 * fragment reads key names built the same way. onCreate loads the XML screen, then builds the
 * three preferences in code and appends them to it. While the activity is resumed, a listener
 * rewrites the speed and ringtone summaries each time one of those values is saved.
 */
package com.gardevo.induautogps.HunterKm;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.text.method.DigitsKeyListener;
import android.util.Log;

import com.gardevo.induautogps.R;

public class HunterKm_configuracion extends android.preference.PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    private PreferenceScreen screen;
    private SharedPreferences prefs;

    private int index;
    private RingtonePreference ringtonePref;
    private EditTextPreference velocityPref;
    private CheckBoxPreference permaPref;

    // RINGTONE
    public RingtonePreference createRingtonePreference(int index){
        RingtonePreference ringtonePreference;
        // Logs the stored URI only; the preference reads and writes its value through its key once
        // it is attached to the screen.
        Log.e("ring" + index, ">" + prefs.getString("ring" + index, ""));
        ringtonePreference = new RingtonePreference(this);
        ringtonePreference.setTitle("Elegir Ringtone");
        // The key decides where the chosen sound URI is persisted, so it must keep the "ring"
        // prefix the fragment reads.
        ringtonePreference.setKey("ring" + index);
        ringtonePreference.setRingtoneType(RingtoneManager.TYPE_NOTIFICATION);
        ringtonePreference.setShowDefault(true);
        ringtonePreference.setShowSilent(true);
        return ringtonePreference;
    }

    // VELOCIDAD
    public EditTextPreference createVelocityPreference(int index){
        String value;
        EditTextPreference velocidad_pref;
        Log.e("vel" + index, ">" + prefs.getString("vel" + index, ""));
        // An unset speed shows "0" as its summary here, while the fragment treats an unset speed
        // as -1.
        value = prefs.getString("vel" + index, "0");
        velocidad_pref = new EditTextPreference(this);
        velocidad_pref.setDialogTitle("Ingrese la velocidad a controlar");
        velocidad_pref.setTitle("Elegir velocidad");
        velocidad_pref.setSummary(value);
        velocidad_pref.setKey("vel" + index);

        // Keylistener just allows digits.
        velocidad_pref.getEditText().setKeyListener(DigitsKeyListener.getInstance());

        // Seeds the dialog's text box with the stored value, or "0" when none has been saved.
        velocidad_pref.setText(prefs.getString("vel" + index, "0") );
        return velocidad_pref;
    }

    public CheckBoxPreference createPermaPreference(final int index){
        CheckBoxPreference permanentePref;
        permanentePref = new CheckBoxPreference(this);
        permanentePref.setTitle("Alerta Permanente");
        permanentePref.setKey("perma" + index);
        permanentePref.setChecked(false);
        Log.e("chk" + index, ">" + prefs.getBoolean("perma" + index, false));

        return permanentePref;
    }

    public void initPreferences() {
        // Needs the XML loaded in onCreate first; without it findPreference returns null and the
        // addPreference calls below throw.
        screen = (PreferenceScreen) findPreference("hunterKm");
        // Must be assigned before the create methods run, because each of them reads prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Log.e("name", ">" + getPreferenceManager().getSharedPreferencesName());

        // CREAR TODAS MENOS LA DE ACTIVADO
        ringtonePref = createRingtonePreference(index);
        velocityPref = createVelocityPreference(index);
        permaPref = createPermaPreference(index);

        // The order of these calls is the order the three rows appear under the XML entries.
        screen.addPreference(ringtonePref);
        screen.addPreference(velocityPref);
        screen.addPreference(permaPref);
    }


    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        addPreferencesFromResource(R.xml.activity_hunter_km_configuracion);

        Bundle bundle = getIntent().getExtras();
        // Both launchers must pass this extra: a missing key yields 0 and so edits limit 0, and an
        // intent with no extras at all makes bundle null.
        index = bundle.getInt("cual");

        initPreferences();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregistered on pause so that no summary update runs while the screen is hidden;
        // onResume registers the listener again.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        String value;
        // With index 3, a saved "vel3" updates the speed summary and "ring3" the ringtone summary;
        // keys of other limits and "perma3" change nothing here.
        if (key.equals("vel" + index)) {
            value = sharedPreferences.getString("vel" + index, "");
            Log.e("vel", ">" + value);
            velocityPref.setSummary(value);
        } else if (key.equals("ring" + index)) {
            value = sharedPreferences.getString("ring" + index, "");
            Log.e("ring", ">" + value);
            // The summary shows the raw URI string rather than a ringtone title, and an empty
            // string when nothing was stored.
            ringtonePref.setSummary(value);
        }
    }

}
