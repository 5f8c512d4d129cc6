/*
 * Adapts CategoryAdapter to essential categories: the categories and their title dictionaries go
 * to the superclass, and its onCategoryClick hook is relayed to an optional listener registered
 * through setOnItemClickListener.
 */
package com.welvanor.turkishphrases.view.adapter;

import android.content.Context;

import com.welvanor.turkishphrases.model.entity.EssentialCategories;
import com.welvanor.turkishphrases.model.entity.EssentialCategoriesDictionary;

import java.util.List;

public class EssentialCategoryAdapter extends CategoryAdapter<EssentialCategories> {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onEssentialItemClick(EssentialCategories essentialCategories, String title);
    }

    public EssentialCategoryAdapter(Context context, List<EssentialCategories> categories, List<EssentialCategoriesDictionary> dictionaries) {
        super(context, categories, dictionaries);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    void onCategoryClick(EssentialCategories category, String title) {
        // With no listener set the click is dropped instead of failing, so setting the listener
        // before or after the list is shown both work.
        if (listener != null)
            listener.onEssentialItemClick(category, title);
    }
}
