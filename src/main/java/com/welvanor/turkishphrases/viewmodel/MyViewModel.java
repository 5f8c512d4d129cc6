/*
 * Serves the phrase-book data from a local SQLite file. The constructor opens it through DbHelper,
 * which runs the schema and seed scripts from assets when the file is first created. The
 * connection stays open until onCleared closes the helper. Public getters build raw SQL and pass
 * it to query, which turns every argument into a string bind value, then map each cursor row into
 * an entity. The private helpers phrases, phraseCategories and titles hold the shared SELECT text,
 * so callers supply only a condition, an ordering or an id list.
 */
package com.welvanor.turkishphrases.viewmodel;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.welvanor.turkishphrases.model.entity.EssentialCategories;
import com.welvanor.turkishphrases.model.entity.EssentialCategoriesDictionary;
import com.welvanor.turkishphrases.model.entity.PhraseCategories;
import com.welvanor.turkishphrases.model.entity.PhraseCategoriesDictionary;
import com.welvanor.turkishphrases.model.entity.PhraseDictionary;
import com.welvanor.turkishphrases.model.entity.Phrases;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the phrase-book database. Lists come in id order.
 */
public class MyViewModel extends AndroidViewModel {
    private final DbHelper dbHelper;
    private final SQLiteDatabase db;

    public MyViewModel(@NonNull Application application) {
        super(application);
        dbHelper = new DbHelper(application);
        // The first getReadableDatabase call on a device without phrases.db runs DbHelper.onCreate
        // synchronously, so the first construction also pays for executing both scripts.
        db = dbHelper.getReadableDatabase();
    }

    /**
     * Phrase of the day: the phrase-category phrase at index day-of-year modulo their count.
     */
    public Phrases getPhrase() {
        List<Phrases> list = phrases("category_id IS NOT NULL");
        // Day of year starts at 1, so on day 1 with 12 phrases the index is 1 % 12 = 1, and on day
        // 45 it is 45 % 12 = 9. The empty check avoids a modulo by zero and yields null instead.
        return list.isEmpty() ? null : list.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % list.size());
    }

    public List<Phrases> getCategoryPhrases(int categoryId) {
        return phrases("category_id = ?", categoryId);
    }

    public List<Phrases> getEssentialPhrases(int essentialId) {
        return phrases("essential_id = ?", essentialId);
    }

    /**
     * The phrase's texts in the two languages, in no particular order.
     */
    public List<PhraseDictionary> getPhraseDictionary(int phraseId, String originLang, String destinationLang) {
        List<PhraseDictionary> list = new ArrayList<>();
        // Both language codes are bound as parameters. If they are equal, the IN list names one
        // language, and rows in any other language are left out.
        try (Cursor c = query("SELECT lang, meaning FROM phrase_dictionary WHERE phrase_id = ? AND lang IN (?, ?)",
                phraseId, originLang, destinationLang)) {
            while (c.moveToNext())
                list.add(new PhraseDictionary(c.getString(0), c.getString(1)));
        }
        return list;
    }

    /**
     * getPhraseDictionary of each phrase, in the order of phrases.
     */
    public List<List<PhraseDictionary>> getPhraseDictionaries(List<Phrases> phrases, String originLang, String destinationLang) {
        List<List<PhraseDictionary>> list = new ArrayList<>();
        // Issues one query per phrase, so n phrases cost n round trips. An empty input gives an
        // empty outer list.
        for (Phrases phrase : phrases)
            list.add(getPhraseDictionary(phrase.getId(), originLang, destinationLang));
        return list;
    }

    /**
     * Null when no category has this id.
     */
    public PhraseCategories getSinglePhraseCategories(int categoryId) {
        // The tail is appended right after the table name, so it has to begin with WHERE or ORDER
        // BY.
        List<PhraseCategories> list = phraseCategories("WHERE id = ?", categoryId);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<PhraseCategories> getPhraseCategories() {
        return phraseCategories("ORDER BY id");
    }

    public List<EssentialCategories> getEssentialCategories() {
        List<EssentialCategories> list = new ArrayList<>();
        try (Cursor c = query("SELECT id, color, status_color, fade_image FROM essential_categories ORDER BY id")) {
            while (c.moveToNext())
                list.add(new EssentialCategories(c.getInt(0), c.getString(1), c.getString(2), c.getString(3)));
        }
        return list;
    }

    public List<PhraseCategoriesDictionary> getPhraseCD(List<Integer> ids, String lang) {
        List<PhraseCategoriesDictionary> list = new ArrayList<>();
        // Rows come back sorted by category_id, not in the order of ids, and an id with no title
        // in lang gives no row, so the result can be shorter than ids.
        try (Cursor c = titles("phrase_categories_dictionary", ids, lang)) {
            while (c.moveToNext())
                list.add(new PhraseCategoriesDictionary(c.getInt(0), c.getString(1)));
        }
        return list;
    }

    public List<EssentialCategoriesDictionary> getEssentialCD(List<Integer> ids, String lang) {
        List<EssentialCategoriesDictionary> list = new ArrayList<>();
        try (Cursor c = titles("essential_categories_dictionary", ids, lang)) {
            while (c.moveToNext())
                list.add(new EssentialCategoriesDictionary(c.getInt(0), c.getString(1)));
        }
        return list;
    }

    private List<PhraseCategories> phraseCategories(String tail, Object... args) {
        List<PhraseCategories> list = new ArrayList<>();
        // Callers choose the filter or ordering through tail, while the column list and the
        // four-field mapping stay in one place.
        try (Cursor c = query("SELECT id, color, status_color, fade_image FROM phrase_categories " + tail, args)) {
            while (c.moveToNext())
                list.add(new PhraseCategories(c.getInt(0), c.getString(1), c.getString(2), c.getString(3)));
        }
        return list;
    }

    private List<Phrases> phrases(String where, Object... args) {
        List<Phrases> list = new ArrayList<>();
        // where is pasted into the SQL as text; values must go through args so they are bound
        // rather than concatenated.
        try (Cursor c = query("SELECT id, category_id, sound FROM phrases WHERE " + where + " ORDER BY id", args)) {
            while (c.moveToNext())
                list.add(new Phrases(c.getInt(0), c.getInt(1), c.getString(2)));
        }
        return list;
    }

    private Cursor titles(String table, List<Integer> ids, String lang) {
        List<Object> args = new ArrayList<>(ids);
        args.add(lang);
        // One placeholder per id is joined into the IN list, and lang is appended last to fill the
        // final placeholder. For example, ids [1, 2, 3] give IN (?, ?, ?) AND lang = ? with args
        // 1, 2, 3 and lang. An empty ids list gives IN (), which SQLite accepts and matches
        // nothing.
        return query("SELECT category_id, title FROM " + table + " WHERE category_id IN ("
                + TextUtils.join(", ", Collections.nCopies(ids.size(), "?")) + ") AND lang = ? ORDER BY category_id", args.toArray());
    }

    private Cursor query(String sql, Object... args) {
        // rawQuery accepts only string bind values, so each argument, ints included, is converted
        // with String.valueOf. A null argument becomes the text null.
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++)
            values[i] = String.valueOf(args[i]);
        return db.rawQuery(sql, values);
    }

    @Override
    protected void onCleared() {
        // SQLiteOpenHelper.close also closes the database it opened, so no query may run after the
        // ViewModel is cleared.
        dbHelper.close();
    }

    /**
     * Builds the database on its first open from assets/schema.sql and then assets/seed.sql, whose
     * statements each end with ';' at the end of a line.
     */
    private static class DbHelper extends SQLiteOpenHelper {
        private final Context context;

        DbHelper(Context context) {
            // Version 1 with an empty onUpgrade means the scripts run only when the file does not
            // yet exist.
            super(context, "phrases.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            run(db, "schema.sql");
            // The schema runs before the seed so its tables exist when the inserts run.
            run(db, "seed.sql");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        private void run(SQLiteDatabase db, String asset) {
            // A token ends at a semicolon followed by optional whitespace and a newline, so a
            // semicolon inside a line does not split a statement. A final statement without a
            // trailing newline keeps its semicolon and still goes to execSQL as one token.
            try (Scanner scanner = new Scanner(context.getAssets().open(asset), "UTF-8").useDelimiter(";\\s*\n")) {
                while (scanner.hasNext())
                    db.execSQL(scanner.next());
            } catch (IOException e) {
                // A missing or unreadable asset aborts database creation with an unchecked
                // exception that wraps the IOException.
                throw new RuntimeException(e);
            }
        }
    }
}
