/*
 * Lists the countries to choose from in a RecyclerView backed by CountryAdapter, which is given
 * this activity. The close button is shown only when the starting intent asks for it, and a click
 * on it finishes the screen.
 */
package com.fentedex.news.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.feed.CountryAdapter;
import com.transsnet.news.more.ng.R;

/**
 * The country/language picker. show_close shows a close button; countryChanged is true while a
 * switch is in progress (CountryAdapter).
 */
public class CountryManagerActivity extends BaseActivity implements View.OnClickListener {
    public boolean countryChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_manager);
        View close = findViewById(R.id.country_close);
        // If the extra is missing, the button stays hidden.
        close.setVisibility(getIntent().getBooleanExtra("show_close", false) ? View.VISIBLE : View.GONE);
        close.setOnClickListener(this);
        RecyclerView list = findViewById(R.id.country_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        CountryAdapter adapter = new CountryAdapter(this);
        list.setAdapter(adapter);
        adapter.setCountries(AppInfo.getCountries("ng"));
    }

    @Override
    public void onClick(View v) {
        // Only the close view registers this listener, so every click here finishes the screen.
        finish();
    }
}
