package com.welvanor.turkishphrases.model.entity;

/**
 * A phrase's text in one language, a row of phrase_dictionary.
 */
public class PhraseDictionary {
    private final String lang, meaning;

    public PhraseDictionary(String lang, String meaning) {
        this.lang = lang;
        this.meaning = meaning;
    }

    public String getLang() {
        return lang;
    }

    public String getMeaning() {
        return meaning;
    }
}
