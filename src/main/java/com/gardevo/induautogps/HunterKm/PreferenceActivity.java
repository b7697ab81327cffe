/*
 * Lists five on/off switches, keys "habil0" to "habil4", inside one category added to the screen
 * loaded from XML. Checking a switch opens HunterKm_configuracion for that limit, passing its
 * number as "cual"; unchecking one only shows a toast. Accepting each change lets the switch
 * persist its new state, which the HunterKm fragment later reads as the limit's enabled flag.
 */
package com.gardevo.induautogps.HunterKm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import com.gardevo.induautogps.R;

public class PreferenceActivity extends android.preference.PreferenceActivity  {
    private PreferenceScreen screen;
    private SharedPreferences prefs;
    /**
     * Advanced by the loop in addLimitPreferences and left at 5 afterwards, so the category key is
     * "cat0" only on the first call.
     */
    private int limitIndex = 0;

    private void initScreen(){
        // Requires the XML from onCreate to be loaded first, or screen is null and adding the
        // category fails.
        screen = (PreferenceScreen) findPreference("hunterKm");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        addLimitPreferences();
    }

    public CheckBoxPreference createLimitPreference(final int index){
        CheckBoxPreference habilitarPref = new CheckBoxPreference(this);
        // Titles run from "Limite #0" to "Limite #4", matching the indexes in the keys.
        habilitarPref.setTitle("Limite #" + index);
        habilitarPref.setKey("habil" + index);
        Log.e("chk" + index,">" + prefs.getBoolean("habil" + index, false));
        habilitarPref.setChecked(false);
        habilitarPref
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference,
                                                      Object newValue) {
                        // newValue is the checkbox's new Boolean, so its text is "true" only when
                        // the box is being checked.
                        if (newValue.toString().equals("true")) {
                            // CREA EL SIGUIENTE ACTIVITY PASADO EL INDICE
                            Intent intent = new Intent(PreferenceActivity.this,
                                    HunterKm_configuracion.class);
                            Bundle bundle = new Bundle();
                            // The index is captured per switch, so each switch opens the settings
                            // of its own limit.
                            bundle.putInt("cual",index);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                                Toast.makeText(getApplicationContext(),"Alarma Deshabilitada",Toast.LENGTH_SHORT).show();
                        }
                        // Returning true accepts the change in both branches, so the checked state
                        // is saved even when the alarm is being disabled.
                        return true;
                    }
                });

        return habilitarPref;
    }

    void addLimitPreferences(){
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle("Limites de Velocidad");
        category.setKey("cat" + limitIndex);
        screen.addPreference(category);

        // Builds exactly five switches, from limitIndex 0 through 4.
        for(; limitIndex < 5 ; limitIndex++) {
            category.addPreference(createLimitPreference(limitIndex));
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        addPreferencesFromResource(R.xml.velocidad_hunterkm);

        initScreen();
    }
}
