-- Languages are stored by name (english, persian, turkish). Colours are RRGGBB without '#',
-- fade_image names a file in assets/picture/ and sound a file in assets/sound/.
CREATE TABLE phrase_categories (id INTEGER PRIMARY KEY, color TEXT NOT NULL, status_color TEXT NOT NULL, fade_image TEXT NOT NULL);
CREATE TABLE phrase_categories_dictionary (category_id INTEGER NOT NULL REFERENCES phrase_categories (id), lang TEXT NOT NULL, title TEXT NOT NULL, PRIMARY KEY (category_id, lang));
CREATE TABLE essential_categories (id INTEGER PRIMARY KEY, color TEXT NOT NULL, status_color TEXT NOT NULL, fade_image TEXT NOT NULL);
CREATE TABLE essential_categories_dictionary (category_id INTEGER NOT NULL REFERENCES essential_categories (id), lang TEXT NOT NULL, title TEXT NOT NULL, PRIMARY KEY (category_id, lang));
-- A phrase belongs either to a phrase category (category_id) or, as an essential item, to an
-- essential category (essential_id).
CREATE TABLE phrases (id INTEGER PRIMARY KEY, category_id INTEGER REFERENCES phrase_categories (id), essential_id INTEGER REFERENCES essential_categories (id), sound TEXT NOT NULL, CHECK ((category_id IS NULL) <> (essential_id IS NULL)));
CREATE TABLE phrase_dictionary (phrase_id INTEGER NOT NULL REFERENCES phrases (id), lang TEXT NOT NULL, meaning TEXT NOT NULL, PRIMARY KEY (phrase_id, lang));
