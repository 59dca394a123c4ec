/*
 * Hosts the preference screen under a toolbar with an up arrow. Changing "card_size_type" saves a
 * card size through CardSize.setSize.
 */
package com.bratedex.hydra

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings, SettingsFragment())
            .commit()
        supportActionBar?.title = "Configuración"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
            preferenceScreen.findPreference<ListPreference>("card_size_type")?.apply {
                setOnPreferenceChangeListener { _, newValue ->
                    if (newValue == "0") {
                        CardSize.setSize(requireContext(), CardSize.SHORT)
                    } else {
                        CardSize.setSize(requireContext(), CardSize.LARGE)
                    }
                    // Returning true lets the list preference also save the chosen value.
                    true
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
