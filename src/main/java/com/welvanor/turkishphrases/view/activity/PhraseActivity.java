package com.welvanor.turkishphrases.view.activity;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanor.turkishphrases.R;
import com.welvanor.turkishphrases.model.entity.PhraseCategories;
import com.welvanor.turkishphrases.model.entity.Phrases;
import com.welvanor.turkishphrases.util.Constants;
import com.welvanor.turkishphrases.view.adapter.PhraseAdapter;
import com.welvanor.turkishphrases.viewmodel.MyViewModel;

import java.io.IOException;
import java.util.List;

/**
 * A phrase category's phrases in the origin and destination languages, under the title given in
 * PHRASE_TITLE. A tap plays the item's sound and counts it towards the splash ad.
 */
public class PhraseActivity extends MyActivity implements PhraseAdapter.OnItemClickListener {
    private MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        PhraseCategories category = (PhraseCategories) getIntent().getSerializableExtra("PHRASE_CAT");

        TextView mTitle_txt = findViewById(R.id.mTitle_txt);
        mTitle_txt.setText(getIntent().getStringExtra("PHRASE_TITLE"));
        mTitle_txt.setBackgroundColor(Color.parseColor("#" + category.getColor()));
        changeStatusBarColor("#" + category.getStatus_color());

        MyViewModel myViewModel = new ViewModelProvider(this).get(MyViewModel.class);
        List<Phrases> phrases = myViewModel.getCategoryPhrases(category.getId());
        PhraseAdapter adapter = new PhraseAdapter(this, phrases,
                myViewModel.getPhraseDictionaries(phrases, Constants.ORIGIN_LANG, Constants.DESTINATION_LANG));
        adapter.setOnItemClickListener(this);
        RecyclerView mRecycler_items = findViewById(R.id.mRecycler_items);
        mRecycler_items.setLayoutManager(new LinearLayoutManager(this));
        mRecycler_items.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position, Phrases phrase) {
        String url = "sound/" + phrase.getSound();
        if (mPlayer != null)
            mPlayer.release();
        mPlayer = new MediaPlayer();
        try (AssetFileDescriptor afd = getAssets().openFd(url)) {
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        checkSplashSound(-1, position, url);
    }

    @Override
    protected void onDestroy() {
        if (mPlayer != null)
            mPlayer.release();
        super.onDestroy();
    }
}
