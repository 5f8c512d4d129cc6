/*
 * Immutable category row shared by both category tables. It is Serializable so that a whole
 * Category can travel in an Intent extra, which EssentialActivity and PhraseActivity read back
 * with getSerializableExtra.
 */
package com.welvanor.turkishphrases.model.entity;

import java.io.Serializable;

/**
 * A category row. Colours are RRGGBB without '#'; fade_image is a file in assets/picture/.
 */
public class Category implements Serializable {
    private final int id;
    private final String color, status_color, fade_image;

    public Category(int id, String color, String status_color, String fade_image) {
        this.id = id;
        this.color = color;
        this.status_color = status_color;
        this.fade_image = fade_image;
    }

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public String getStatus_color() {
        return status_color;
    }

    public String getFade_image() {
        return fade_image;
    }
}
