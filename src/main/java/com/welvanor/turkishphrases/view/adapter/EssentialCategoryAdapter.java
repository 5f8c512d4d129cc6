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
import com.welvanor.turkishphrases.model.entity.EssentialCategories;
import com.welvanor.turkishphrases.model.entity.EssentialCategoriesDictionary;

import java.util.List;

/**
 * Grid of essential categories, each with its picture and its title from the dictionary list.
 */
public class EssentialCategoryAdapter extends RecyclerView.Adapter<EssentialCategoryAdapter.ViewHolder> {
    private final Context context;
    private final List<EssentialCategories> categories;
    private final List<EssentialCategoriesDictionary> dictionaries;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onEssentialItemClick(EssentialCategories essentialCategories, String title);
    }

    public EssentialCategoryAdapter(Context context, List<EssentialCategories> categories, List<EssentialCategoriesDictionary> dictionaries) {
        this.context = context;
        this.categories = categories;
        this.dictionaries = dictionaries;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EssentialCategories category = categories.get(position);
        String title = getTitle(category);
        holder.mCategory_txt.setText(title);
        Picasso.get().load("file:///android_asset/picture/" + category.getFade_image()).into(holder.mCategory_image);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onEssentialItemClick(category, title);
        });
    }

    /**
     * The title of the dictionary entry with the category's id, or "" when there is none.
     */
    private String getTitle(EssentialCategories category) {
        for (EssentialCategoriesDictionary cd : dictionaries) {
            if (cd.getCategory_id() == category.getId())
                return cd.getTitle();
        }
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
