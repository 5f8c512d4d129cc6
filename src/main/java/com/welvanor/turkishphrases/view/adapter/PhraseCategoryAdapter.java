/*
 * Adapts CategoryAdapter to phrase categories, handing the categories and their title dictionaries
 * to the superclass and relaying its onCategoryClick hook to an optional listener set through
 * setOnItemClickListener.
 */
package com.welvanor.turkishphrases.view.adapter;

import android.content.Context;

import com.welvanor.turkishphrases.model.entity.PhraseCategories;
import com.welvanor.turkishphrases.model.entity.PhraseCategoriesDictionary;

import java.util.List;

public class PhraseCategoryAdapter extends CategoryAdapter<PhraseCategories> {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onPhraseItemClick(PhraseCategories phraseCategories, String title);
    }

    public PhraseCategoryAdapter(Context context, List<PhraseCategories> categories, List<PhraseCategoriesDictionary> dictionaries) {
        super(context, categories, dictionaries);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    void onCategoryClick(PhraseCategories category, String title) {
        // A missing listener makes the call a no-op rather than a NullPointerException.
        if (listener != null)
            listener.onPhraseItemClick(category, title);
    }
}
