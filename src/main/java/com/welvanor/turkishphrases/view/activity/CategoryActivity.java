package com.welvanor.turkishphrases.view.activity;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanor.turkishphrases.R;
import com.welvanor.turkishphrases.model.entity.Category;
import com.welvanor.turkishphrases.model.entity.Phrases;
import com.welvanor.turkishphrases.util.Constants;
import com.welvanor.turkishphrases.view.adapter.PhraseAdapter;
import com.welvanor.turkishphrases.viewmodel.MyViewModel;

import java.io.IOException;
import java.util.List;

/**
 * A category's items in the origin and destination languages, under its title and colours. A tap
 * plays the item's sound and counts it towards the splash ad. Its header opens the popup menu and
 * its bottom holds home's banner while it shows.
 */
abstract class CategoryActivity extends MyActivity implements PhraseAdapter.OnItemClickListener {
    private MediaPlayer mPlayer;
    private RelativeLayout mLayout_banner;

    /**
     * The category's items, read through the view model.
     */
    abstract List<Phrases> getItems(MyViewModel myViewModel, Category category);

    /**
     * Counts the sound with checkSplashSound under this screen's list.
     */
    abstract void countSound(int position, String url);

    void showCategory(Category category, String title) {
        setContentView(R.layout.activity_category);
        TextView mTitle_txt = findViewById(R.id.mTitle_txt);
        mTitle_txt.setText(title);
        mTitle_txt.setBackgroundColor(Color.parseColor("#" + category.getColor()));
        changeStatusBarColor("#" + category.getStatus_color());
        findViewById(R.id.mLayout_popup).setOnClickListener(v -> popupDisplay().showAsDropDown(v, 0, -80));

        // As on home: a banner that is not loaded yet is attached by the callback once it loads.
        mLayout_banner = findViewById(R.id.adView);
        if (mAdViewBanner == null || !isBannerLoaded) {
            callback = () -> setAdMobBanner(mLayout_banner);
            if (Constants.IS_GOOGLE_APPBRAIN) setAppBrainBanner(mLayout_banner);
        }

        MyViewModel myViewModel = new ViewModelProvider(this).get(MyViewModel.class);
        List<Phrases> phrases = getItems(myViewModel, category);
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
        countSound(position, url);
    }

    /**
     * Takes the loaded banner from home; home's onResume takes it back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdViewBanner != null && isBannerLoaded)
            setAdMobBanner(mLayout_banner);
    }

    @Override
    protected void onDestroy() {
        if (mPlayer != null)
            mPlayer.release();
        super.onDestroy();
    }
}
