/*
 * Lets the user pick Celsius or Fahrenheit: the radio group opens on the unit stored in AppPrefs,
 * and picking the other one saves it and closes the screen.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.AppPrefs;

/** Chooses the unit of the temperatures the app shows: Celsius or Fahrenheit. */
public class TempUnitActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_unit);
        RadioGroup units = findViewById(R.id.rg_temp_unit);
        // The stored unit is checked before the listener is attached, so this first check neither
        // saves nor finishes.
        units.check(AppPrefs.getInstance().isCelsius() ? R.id.rb_celsius : R.id.rb_fahrenheit);
        units.setOnCheckedChangeListener((group, checkedId) -> {
            AppPrefs.getInstance().setCelsius(checkedId == R.id.rb_celsius);
            finish();
        });
        findViewById(R.id.btn_temp_unit_back).setOnClickListener(v -> finish());
    }
}
