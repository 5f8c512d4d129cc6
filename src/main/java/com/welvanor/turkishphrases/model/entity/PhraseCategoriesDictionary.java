/*
 * Adds nothing to CategoryDictionary; the subtype only marks the source table of the title.
 */
package com.welvanor.turkishphrases.model.entity;

/**
 * A row of phrase_categories_dictionary.
 */
public class PhraseCategoriesDictionary extends CategoryDictionary {

    public PhraseCategoriesDictionary(int category_id, String title) {
        super(category_id, title);
    }
}
