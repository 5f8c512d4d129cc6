/*
 * Adds no state or behaviour to Category; the separate type only marks which table the row came
 * from.
 */
package com.welvanor.turkishphrases.model.entity;

/**
 * A row of essential_categories.
 */
public class EssentialCategories extends Category {

    public EssentialCategories(int id, String color, String status_color, String fade_image) {
        super(id, color, status_color, fade_image);
    }
}
