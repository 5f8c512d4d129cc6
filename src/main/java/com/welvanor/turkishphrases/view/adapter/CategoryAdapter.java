/*
 * Binds a list of categories to grid tiles, and subclasses decide in onCategoryClick what a tap
 * opens. For each bound position, the title comes from a linear search of the dictionary list for
 * the matching category id, and Picasso loads the tile picture from assets/picture. Both lists are
 * kept as the references passed in, so later changes to them appear only after the adapter is
 * notified.
 */
package com.welvanor.turkishphrases.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welvanor.turkishphrases.R;
import com.welvanor.turkishphrases.model.entity.Category;
import com.welvanor.turkishphrases.model.entity.CategoryDictionary;

import java.util.List;

/**
 * Grid of categories, each with its picture and its title from the dictionary list. A tap hands
 * the category and that title to onCategoryClick.
 */
public abstract class CategoryAdapter<C extends Category> extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    private final List<C> categories;
    /**
     * The wildcard accepts either dictionary subtype; only category_id and title are read.
     */
    private final List<? extends CategoryDictionary> dictionaries;

    CategoryAdapter(Context context, List<C> categories, List<? extends CategoryDictionary> dictionaries) {
        this.context = context;
        this.categories = categories;
        this.dictionaries = dictionaries;
    }

    abstract void onCategoryClick(C category, String title);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        C category = categories.get(position);
        // The title is looked up once per bind and captured by the click listener, so a tap
        // reports the same text that is on screen.
        String title = getTitle(category);
        holder.mCategory_txt.setText(title);
        Picasso.get().load("file:///android_asset/picture/" + category.getFade_image()).into(holder.mCategory_image);
        holder.itemView.setOnClickListener(v -> onCategoryClick(category, title));
    }

    /**
     * The title of the dictionary entry with the category's id, or "" when there is none.
     */
    private String getTitle(C category) {
        // The first match wins, so with duplicate ids the earlier entry's title is used. The
        // search runs on every bind and grows with the dictionary size.
        for (CategoryDictionary cd : dictionaries) {
            if (cd.getCategory_id() == category.getId())
                return cd.getTitle();
        }
        // A missing title leaves the tile's text empty rather than failing.
        return "";
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mCategory_image;
        final TextView mCategory_txt;

        ViewHolder(View itemView) {
            super(itemView);
            mCategory_image = itemView.findViewById(R.id.mCategory_image);
            mCategory_txt = itemView.findViewById(R.id.mCategory_txt);
        }
    }
}
