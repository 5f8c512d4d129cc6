/*
 * Adds nothing to CategoryDictionary; the subtype only marks the source table of the title.
 */
package com.welvanor.turkishphrases.model.entity;

/**
 * A row of essential_categories_dictionary.
 */
public class EssentialCategoriesDictionary extends CategoryDictionary {

    public EssentialCategoriesDictionary(int category_id, String title) {
        super(category_id, title);
    }
}
