/*
 * Essential-category screen. onCreate reads the category and its title from the launching Intent
 * and passes them to CategoryActivity.showCategory, which calls back getItems for the rows and
 * countSound on each tap.
 */
package com.welvanor.turkishphrases.view.activity;

import android.os.Bundle;

import com.welvanor.turkishphrases.model.entity.Category;
import com.welvanor.turkishphrases.model.entity.Phrases;
import com.welvanor.turkishphrases.viewmodel.MyViewModel;

import java.util.List;

/**
 * The items of the essential category in ESSENTIAL_CAT, under the title in ESSENTIAL_TITLE.
 */
public class EssentialActivity extends CategoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCategory((Category) getIntent().getSerializableExtra("ESSENTIAL_CAT"), getIntent().getStringExtra("ESSENTIAL_TITLE"));
    }

    @Override
    List<Phrases> getItems(MyViewModel myViewModel, Category category) {
        return myViewModel.getEssentialPhrases(category.getId());
    }

    @Override
    void countSound(int position, String url) {
        // The position goes in the first slot with -1 in the second, the reverse of
        // PhraseActivity, so the tap is counted under the essential list.
        checkSplashSound(position, -1, url);
    }
}
