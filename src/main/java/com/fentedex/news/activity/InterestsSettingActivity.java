package com.fentedex.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.widget.OptionListView;
import com.fentedex.news.widget.TitleBar;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Interests onboarding, started for result 789 (extra from_setting). Step 1 picks interests; next
 * (InterestsNextClickListener) saves them and shows the gender step, whose title bar saves the
 * selection and closes (InterestsSkipClickListener). Skip in step 1 closes without saving; saving
 * the interests returns RESULT_OK.
 */
public class InterestsSettingActivity extends BaseActivity implements OptionListView.SelectListener {
    final List<String> interests = new ArrayList<>();
    boolean genderStep;
    TitleBar titleBar;
    TextView stepText;
    View skipView;
    TextView questionText;
    View tipView;
    OptionListView optionList;
    /** The items the next step lists; in the gender step, the interests next saved. */
    String selectedItems;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interests_setting);
        titleBar = findViewById(R.id.interests_title);
        stepText = findViewById(R.id.interests_step);
        skipView = findViewById(R.id.interests_skip);
        questionText = findViewById(R.id.interests_question);
        tipView = findViewById(R.id.interests_tip);
        optionList = findViewById(R.id.interests_options);
        loadingView = findViewById(R.id.interests_loading);
        titleBar.setContent(getString(R.string.interests_title));
        stepText.setText(getString(R.string.step_prefix, 1));
        skipView.setOnClickListener(v -> finish());
        selectedItems = getString(R.string.gender_options);
        optionList.setItems(getString(R.string.interest_options));
        optionList.setSelectListener(this);
        findViewById(R.id.interests_next).setOnClickListener(new InterestsNextClickListener(this));
    }

    @Override
    public void onSelect(String item, boolean selected) {
        if (selected) {
            interests.add(item);
        } else {
            interests.remove(item);
        }
    }

    void resetPage() {
        setResult(RESULT_OK);
        findViewById(R.id.interests_next).setVisibility(View.GONE);
        optionList.removeAllViews();
    }

    void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
