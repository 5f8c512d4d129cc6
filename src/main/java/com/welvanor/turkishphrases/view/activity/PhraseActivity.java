/*
 * Phrase-category screen. onCreate hands the category and title from the Intent to showCategory,
 * which calls getItems for the rows and countSound on each tap.
 */
package com.welvanor.turkishphrases.view.activity;

import android.os.Bundle;

import com.welvanor.turkishphrases.model.entity.Category;
import com.welvanor.turkishphrases.model.entity.Phrases;
import com.welvanor.turkishphrases.viewmodel.MyViewModel;

import java.util.List;

/**
 * The phrases of the category in PHRASE_CAT, under the title in PHRASE_TITLE.
 */
public class PhraseActivity extends CategoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCategory((Category) getIntent().getSerializableExtra("PHRASE_CAT"), getIntent().getStringExtra("PHRASE_TITLE"));
    }

    @Override
    List<Phrases> getItems(MyViewModel myViewModel, Category category) {
        return myViewModel.getCategoryPhrases(category.getId());
    }

    @Override
    void countSound(int position, String url) {
        // The position goes in the second slot with -1 in the first, the reverse of
        // EssentialActivity, so the tap counts under the phrase list.
        checkSplashSound(-1, position, url);
    }
}
