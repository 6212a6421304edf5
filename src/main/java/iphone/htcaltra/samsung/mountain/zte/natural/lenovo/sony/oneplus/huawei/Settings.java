/*
 * Mirrors the boolean preference "activate" from the default shared preferences onto a switch. The
 * switch starts from the stored value, or false when none is stored, and every toggle writes the
 * new state back.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import iphone.htcaltra.samsung.mountain.R;

/**
 * Shows and stores the "activate" preference, which "set as wallpaper" clears.
 */
public class Settings extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SwitchCompat activate = findViewById(R.id.activate);
        activate.setChecked(preferences.getBoolean("activate", false));
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        activate.setOnCheckedChangeListener((button, checked) ->
                preferences.edit().putBoolean("activate", checked).apply());
    }
}
