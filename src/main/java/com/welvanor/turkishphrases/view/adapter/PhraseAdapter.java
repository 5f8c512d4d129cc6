/*
 * Binds phrases into a RecyclerView. Each row inflates item_phrase, fills its two text views from
 * the dictionary list at the same position, and reports taps to an optional listener. The item
 * count comes from phrases alone, while dictionaries is only indexed by position. That list must
 * therefore be at least as long and kept in the same order. Both lists are held by reference, so
 * changes made by the caller show up on the next bind.
 */
package com.welvanor.turkishphrases.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanor.turkishphrases.R;
import com.welvanor.turkishphrases.model.entity.PhraseDictionary;
import com.welvanor.turkishphrases.model.entity.Phrases;
import com.welvanor.turkishphrases.util.Constants;

import java.util.List;

/**
 * List of phrases or essential items; dictionaries holds the texts of each phrase, in the same
 * order.
 */
public class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.ViewHolder> {
    private final Context context;
    private final List<Phrases> phrases;
    private final List<List<PhraseDictionary>> dictionaries;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, Phrases phrase);
    }

    public PhraseAdapter(Context context, List<Phrases> phrases, List<List<PhraseDictionary>> dictionaries) {
        this.context = context;
        this.phrases = phrases;
        this.dictionaries = dictionaries;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned row itself. Passing
        // parent still lets the layout's own params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_phrase, parent, false));
    }

    /**
     * As on the home screen, a text in ORIGIN_LANG fills the origin text and any other the
     * destination text.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every text in the list is visited in turn, so if a position holds two texts in the same
        // language group, the later one overwrites the earlier.
        for (PhraseDictionary pd : dictionaries.get(position)) {
            if (pd.getLang().equals(Constants.ORIGIN_LANG))
                holder.mOrigin_txt.setText(pd.getMeaning());
            else
                holder.mDestination_txt.setText(pd.getMeaning());
        }
        // The listener is read when the tap happens, not at bind time, so one set later still
        // receives taps. The bound position is used both as the reported index and to fetch the
        // phrase passed along.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(position, phrases.get(position));
        });
    }

    @Override
    public int getItemCount() {
        // Only phrases is counted; dictionaries has no part in the count.
        return phrases.size();
    }

    /**
     * Finds the two text views once per inflated row, so each bind only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mOrigin_txt, mDestination_txt;

        ViewHolder(View itemView) {
            super(itemView);
            mOrigin_txt = itemView.findViewById(R.id.mOrigin_txt);
            mDestination_txt = itemView.findViewById(R.id.mDestination_txt);
        }
    }
}
