/*
 * Adds nothing to Category; the subtype only marks the table the row was read from.
 */
package com.welvanor.turkishphrases.model.entity;

/**
 * A row of phrase_categories.
 */
public class PhraseCategories extends Category {

    public PhraseCategories(int id, String color, String status_color, String fade_image) {
        super(id, color, status_color, fade_image);
    }
}
