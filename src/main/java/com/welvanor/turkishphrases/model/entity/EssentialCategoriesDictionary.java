package com.welvanor.turkishphrases.model.entity;

/**
 * A category's title in one language, a row of essential_categories_dictionary.
 */
public class EssentialCategoriesDictionary {
    private final int category_id;
    private final String title;

    public EssentialCategoriesDictionary(int category_id, String title) {
        this.category_id = category_id;
        this.title = title;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }
}
