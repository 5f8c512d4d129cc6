/*
 * Immutable pairing of a category id with its title. CategoryAdapter matches category_id against
 * Category.getId to pick the title shown on each tile.
 */
package com.welvanor.turkishphrases.model.entity;

/**
 * A category's title in one language.
 */
public class CategoryDictionary {
    private final int category_id;
    private final String title;

    public CategoryDictionary(int category_id, String title) {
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
