package com.fentedex.news.user;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;

import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.config.cache.ReaderModeManager;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

/**
 * The settings screen, opened from the drawer: auto-play of videos on mobile data and reader mode
 * as the articles' default, both on unless switched off.
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SwitchCompat autoplay = findViewById(R.id.autoplay_switch);
        autoplay.setChecked(AppPreferences.getPreferences().getBoolean("autoplay_non_wifi", true));
        autoplay.setOnCheckedChangeListener((view, checked) -> AppPreferences.getPreferences().edit().putBoolean("autoplay_non_wifi", checked).apply());
        SwitchCompat readerMode = findViewById(R.id.reader_mode_switch);
        readerMode.setChecked(ReaderModeManager.isReaderMode());
        readerMode.setOnCheckedChangeListener((view, checked) -> AppPreferences.getPreferences().edit().putBoolean("reader_mode", checked).apply());
    }
}
