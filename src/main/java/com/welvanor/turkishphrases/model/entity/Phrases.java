package com.welvanor.turkishphrases.model.entity;

/**
 * A row of phrases: a phrase of a phrase category, or an item of an essential category (then
 * category_id is 0). sound is a file in assets/sound/.
 */
public class Phrases {
    private final int id, category_id;
    private final String sound;

    public Phrases(int id, int category_id, String sound) {
        this.id = id;
        this.category_id = category_id;
        this.sound = sound;
    }

    public int getId() {
        return id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getSound() {
        return sound;
    }
}
