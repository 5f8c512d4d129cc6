/*
 * Runs the app's home screen: a phrase-of-the-day card tinted with its category's colours, plus
 * two grids of phrase and essential categories whose taps open PhraseActivity or
 * EssentialActivity. onCreate loads every list from MyViewModel before binding views, then
 * prepares banner ads and, only with a connection, runs a configurable custom dialog and a version
 * check. The version check uses Play in-app updates, a version comparison driven by adObj, or,
 * when adObj is null, a background scrape of the store listing. Preference counters decide when
 * the rating dialog and interstitial ads appear, and the banner state is shared with the base
 * class through isBannerLoaded, mAdViewBanner and isAddedBanner.
 */
package com.welvanor.turkishphrases.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanor.turkishphrases.R;
import com.welvanor.turkishphrases.model.entity.EssentialCategories;
import com.welvanor.turkishphrases.model.entity.EssentialCategoriesDictionary;
import com.welvanor.turkishphrases.model.entity.PhraseCategories;
import com.welvanor.turkishphrases.model.entity.PhraseCategoriesDictionary;
import com.welvanor.turkishphrases.model.entity.PhraseDictionary;
import com.welvanor.turkishphrases.model.entity.Phrases;
import com.welvanor.turkishphrases.util.Constants;
import com.welvanor.turkishphrases.util.LanguageUtil;
import com.welvanor.turkishphrases.util.SPManager;
import com.welvanor.turkishphrases.view.adapter.EssentialCategoryAdapter;
import com.welvanor.turkishphrases.view.adapter.PhraseCategoryAdapter;
import com.welvanor.turkishphrases.viewmodel.MyViewModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity is its own view click listener and the item listener of both adapters, so it passes
 * itself wherever a listener is set.
 */
public class MainActivity extends MyActivity implements View.OnClickListener, PhraseCategoryAdapter.OnItemClickListener
        , EssentialCategoryAdapter.OnItemClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code passed to every startUpdateFlowForResult call, for both immediate and flexible
     * updates.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 100;
    private MyViewModel myViewModel;
    /**
     * Holds this so lambdas and anonymous classes can pass the activity explicitly; it is set near
     * the top of onCreate, so nothing may read it before then.
     */
    private MainActivity mainActivity;
    private PhraseCategories mPhraseCategories;
    /**
     * Phrase of the day from the view model; it may be null, and then pdList and mPhraseCategories
     * stay null and setupValues stops before touching them.
     */
    private Phrases mPhrases;
    private List<PhraseDictionary> pdList;
    private List<PhraseCategories> pcList;
    private List<EssentialCategories> ecList;
    /**
     * Localised category names in ORIGIN_LANG, fetched for the ids of pcList and ecList and handed
     * to the adapters with them.
     */
    private List<PhraseCategoriesDictionary> pcdList;
    private List<EssentialCategoriesDictionary> ecdList;
    private TextView mOrigin_txt, mDestination_txt;
    private ImageView mPhrase_image, mBack_image;
    private LinearLayout mLayout_ad,
            mLayout_ad1, mLayout_popup;

    private RelativeLayout mLayout_app_bar;
    private RecyclerView mRecycler_phrases_cat, mRecycler_essentials_cat;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private CoordinatorLayout mLayout_main_act;

    private RelativeLayout mLayout_banner;
    /**
     * Grid column counts: two per row for phrase categories, three per row for essential
     * categories.
     */
    public static final int PHRASE_COLUMNS = 2, ESSENTIAL_COLUMNS = 3;

    private ImageView mAd_image_big, mAd_image_small;
    private LinearLayout mLayout_ad_type;
    private AppUpdateManager appUpdateManager;
    /**
     * Installed version code, written by checkNewVersion before the background fetch starts and
     * compared against the store value in onPostExecute.
     */
    private int versionCode;
    private InstallStateUpdatedListener installStateUpdatedListener;

    /**
     * True once the banner has been added to mLayout_banner; the callback, onLoadedBanner and
     * onResume all check it so the same banner is not added twice.
     */
    private boolean isAddedBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored language is applied before super.onCreate and setContentView, so the layout
        // inflated below already uses that language's resources.
        LanguageUtil.changeLanguage(this, new SPManager().loadPreferencesStr(this, "current_language"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;

        myViewModel = new ViewModelProvider(mainActivity).get(MyViewModel.class);

        mPhrases = myViewModel.getPhrase();

        // The phrase's dictionary entries come in both ORIGIN_LANG and DESTINATION_LANG;
        // setupValues splits them onto the two text views.
        if (mPhrases != null) {
            pdList = myViewModel.getPhraseDictionary(mPhrases.getId(), Constants.ORIGIN_LANG, Constants.DESTINATION_LANG);
            mPhraseCategories = myViewModel.getSinglePhraseCategories(mPhrases.getCategory_id());
        }

        pcList = myViewModel.getPhraseCategories();//phrase category values for the phrase categories adapter
        ecList = myViewModel.getEssentialCategories();//Essential category values for the Essential categories adapter

        // getPhraseCatIds and getEssentialCatIds read pcList and ecList, so these calls must stay
        // after the two assignments above.
        pcdList = myViewModel.getPhraseCD(getPhraseCatIds(), Constants.ORIGIN_LANG);//phrase CD values for the phrase categories adapter
        ecdList = myViewModel.getEssentialCD(getEssentialCatIds(), Constants.ORIGIN_LANG);//Essential CD values for the essential categories adapter

        // initView must run before the toolbar listener, setupValues and the recyclers, since each
        // of them uses the views it looks up.
        initView();
        changeToolbarState();
        // Without a phrase of the day the status bar keeps its default colour.
        if (mPhraseCategories != null)
            changeStatusBarColor("#" + mPhraseCategories.getStatus_color());

        setupValues();
        setupPhraseCatRecycler();
        setupEssentialCatRecycler();

        // A stored count of 3 means the next back press will show the rating dialog, so its ad is
        // prepared now and can be reused by setAdMobRate.
        if (spManager.loadPreferencesInt(mainActivity, "rate_dialog") == 3)
            initialRateDlgAd();

        // The custom dialog and the version check both depend on remote data or store services, so
        // they are skipped when there is no connection.
        if (utils.isConnection(mainActivity)) {
            checkForCustomDialog();
            checkForNewVersion();
        }
    }

    private void initView() {
        mLayout_main_act = findViewById(R.id.mLayout_main_act);
        mOrigin_txt = findViewById(R.id.mOrigin_txt);
        mDestination_txt = findViewById(R.id.mDestination_txt);
        mPhrase_image = findViewById(R.id.mPhrase_image);
        mBack_image = findViewById(R.id.mBack_image);

        mLayout_ad1 = findViewById(R.id.mLayout_ad1);
        mLayout_ad = findViewById(R.id.mLayout_ad);
        mLayout_popup = findViewById(R.id.mLayout_popup);
        mLayout_app_bar = findViewById(R.id.mLayout_app_bar);
        mRecycler_phrases_cat = findViewById(R.id.mRecycler_phrases_cat);
        mRecycler_essentials_cat = findViewById(R.id.mRecycler_essentials_cat);
        mAppBarLayout = findViewById(R.id.mAppBarLayout);
        mToolbar = findViewById(R.id.mToolbar);

        // mLayout_banner is the view with id adView; banner ads are later added into it instead of
        // being declared in the layout.
        mLayout_banner = findViewById(R.id.adView);
        mLayout_ad_type = findViewById(R.id.layout_ad_type);

        mAd_image_big = findViewById(R.id.ad_image_big);
        mAd_image_small = findViewById(R.id.ad_image_small);
    }

    /**
     * All three views send their clicks to onClick, which tells them apart by view id.
     */
    private void setupClickListener() {
        mLayout_popup.setOnClickListener(mainActivity);
        mLayout_ad.setOnClickListener(mainActivity);
        mLayout_ad1.setOnClickListener(mainActivity);
    }

    private void setupValues() {
        // The banner callback is set up only while no banner is loaded yet; when one is already
        // loaded, onResume attaches it instead.
        if (mAdViewBanner == null || !isBannerLoaded) {
            // The base class runs this callback; the isBannerLoaded and isAddedBanner checks make
            // it add the banner only once, even if onLoadedBanner or onResume has already done so.
            callback = () -> {
                if (isBannerLoaded && !isAddedBanner) {
                    isAddedBanner = true;
                    setAdMobBanner(mLayout_banner);
                }
            };

            // When IS_GOOGLE_APPBRAIN is set, that banner is placed right away as well.
            if (Constants.IS_GOOGLE_APPBRAIN) setAppBrainBanner(mLayout_banner);
        }

        setupClickListener();
        // Without a phrase of the day, its card keeps the layout's own texts and colours.
        if (mPhraseCategories == null) return;
        // Picasso reads the category's fade image from the picture folder in the app's assets.
        Picasso.get().load("file:///android_asset/picture/" + mPhraseCategories.getFade_image()).into(mPhrase_image);
        // Entries in ORIGIN_LANG go to the origin text and every other language goes to the
        // destination text; with several entries per side, the last one in the list wins.
        for (PhraseDictionary pd : pdList) {
            if (pd.getLang().equals(Constants.ORIGIN_LANG)) {
                mOrigin_txt.setText(pd.getMeaning());
            } else {
                mDestination_txt.setText(pd.getMeaning());
            }
        }

        // A "#" is prefixed to the stored colour; Color.parseColor throws IllegalArgumentException
        // when the result is not a valid colour string such as "#RRGGBB".
        mToolbar.setBackgroundColor(Color.parseColor("#" + mPhraseCategories.getColor()));
        // SRC_ATOP tints only the drawn pixels of each background, so the drawable keeps its shape
        // and takes the category colour.
        mBack_image.getBackground().setColorFilter(Color.parseColor("#" + mPhraseCategories.getColor()), PorterDuff.Mode.SRC_ATOP);
        mLayout_app_bar.getBackground().setColorFilter(Color.parseColor("#" + mPhraseCategories.getColor()), PorterDuff.Mode.SRC_ATOP);
    }

    private void setupPhraseCatRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, PHRASE_COLUMNS);
        mRecycler_phrases_cat.setLayoutManager(gridLayoutManager);
        //sending values to add adapter
        PhraseCategoryAdapter phraseCategoryAdapter = new PhraseCategoryAdapter(mainActivity, pcList, pcdList);
        mRecycler_phrases_cat.setAdapter(phraseCategoryAdapter);
        // Item clicks come back to onPhraseItemClick, which decides whether an interstitial is
        // shown first.
        phraseCategoryAdapter.setOnItemClickListener(mainActivity);
    }

    private void setupEssentialCatRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, ESSENTIAL_COLUMNS);
        mRecycler_essentials_cat.setLayoutManager(gridLayoutManager);

        EssentialCategoryAdapter essentialCategoryAdapter = new EssentialCategoryAdapter(mainActivity, ecList, ecdList);
        mRecycler_essentials_cat.setAdapter(essentialCategoryAdapter);
        essentialCategoryAdapter.setOnItemClickListener(mainActivity);
    }


    /**
     * The "rate_dialog" counter works this way: -1 means the user already rated, so back exits as
     * usual; 3 resets it to 0 and shows the rating dialog without leaving; any other value is
     * incremented and the screen exits. Starting from 0, three back presses count 1, 2, 3, and the
     * fourth shows the dialog.
     */
    private void setupBack() {
        int rateCount = spManager.loadPreferencesInt(mainActivity, "rate_dialog");
        if (rateCount != -1) {
            if (rateCount == 3) {
                rateCount = 0;
                spManager.savePreferencesInt(mainActivity, "rate_dialog", rateCount);
                showRateDialog();
            } else {
                spManager.savePreferencesInt(this, "rate_dialog", rateCount + 1);
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    // delegate onclick interface to recyclerview essential class + intent
    private void openEssentialActivity(EssentialCategories essentialCategories, String essentialTitle) {
        // The selected category and its title travel as extras; the receiving activity reads them
        // under these keys.
        startActivity(new Intent(mainActivity, EssentialActivity.class)
                .putExtra("ESSENTIAL_CAT", essentialCategories)
                .putExtra("ESSENTIAL_TITLE", essentialTitle));
        // Cleared so that, on return, onResume or onLoadedBanner attaches the banner to this
        // layout again.
        isAddedBanner = false;
    }

    // delegate onclick interface to recyclerview phrase class + intent
    private void openPhraseActivity(PhraseCategories phraseCategories, String phraseTitle) {
        startActivity(new Intent(mainActivity, PhraseActivity.class)
                .putExtra("PHRASE_CAT", phraseCategories)
                .putExtra("PHRASE_TITLE", phraseTitle));
        // Cleared for the same reason as in openEssentialActivity: the banner is attached again on
        // return.
        isAddedBanner = false;
    }

    //for fade rectangle layout
    private void changeToolbarState() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // With a total scroll range of 0, an offset of 0 matches this first test, so the
                // bar counts as collapsed and the toolbar is shown.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    //  Collapsed
                    mLayout_app_bar.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.VISIBLE);
                } else if (verticalOffset == 0) {
                    // Expanded
                    mLayout_app_bar.setVisibility(View.VISIBLE);
                    mToolbar.setVisibility(View.GONE);
                } else {
                    // Somewhere in between
                    mLayout_app_bar.setVisibility(View.VISIBLE);
                    mToolbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Without the AdMob flag nothing is added, so the dialog's ad slot stays empty and its
     * progress bar keeps spinning.
     */
    private void setupRateBannerAd(RelativeLayout layout, final ProgressBar progressBar) {
        if (Constants.IS_GOOGLE_ADMOB)
            setAdMobRate(layout, progressBar);
    }

    private void setAdMobRate(RelativeLayout layout, final ProgressBar progressBar) {
        // rateBannerAdView comes from the base class; when it already exists it is reused,
        // otherwise a new medium-rectangle ad is created and loaded here.
        if (rateBannerAdView == null) {
            String rateId;
            // The rate ad unit id comes from adObj when that object exists, otherwise from a
            // string resource.
            if (adObj != null) {
                rateId = adObj.getRate_id();
            } else {
                rateId = getString(R.string.arbnt);
            }

            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(rateId);
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            layout.addView(mAdView);
            AdRequest request = new AdRequest.Builder().build();
            mAdView.loadAd(request);


            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The spinner is hidden only on a successful load; on failure it keeps showing
                    // over the empty slot.
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                }
            });
        } else {
            layout.addView(rateBannerAdView);
            // A reused ad is already loaded, so the spinner is hidden at once.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }


    private void showRateDialog() {
        // The rating dialog is shown by setupBack in place of exiting; the user leaves only with a
        // later back press.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        RatingBar mRating = dialogView.findViewById(R.id.mRating);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rate))
                .setView(dialogView)
                .setOnKeyListener((dialogInterface, keyCode, event) -> {
                    // Returning true consumes every key event, so keys reach nothing else; back
                    // additionally dismisses the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();
                    }
                    return true;
                })
                .show();

        // Any rating change saves -1, so setupBack never shows this dialog again; a 5.0 rating
        // opens the store rating page, and any lower value only shows a snackbar.
        mRating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            spManager.savePreferencesInt(mainActivity, "rate_dialog", -1);
            dialog.dismiss();
            if (mRating.getRating() == 5) {
                utils.openCafeRatePage(mainActivity);
            } else {
                utils.showSnackBar(mLayout_main_act, R.string.rating_bar, mainActivity);
            }
        });


        Typeface faceBold = ResourcesCompat.getFont(this, R.font.black);

        RelativeLayout adView_rate = dialogView.findViewById(R.id.adView_rate);
        ProgressBar mProgress = dialogView.findViewById(R.id.mProgress);
        setupRateBannerAd(adView_rate, mProgress);


        // The title view exists only after show() has built the dialog, so it is looked up
        // afterwards and null-checked.
        TextView mTitle = dialog.findViewById(R.id.alertTitle);
        if (mTitle != null)
            mTitle.setTypeface(faceBold);
        if (mTitle != null)
            mTitle.setTextColor(getResources().getColor(R.color.colorYellow));
    }

    //   return phrase ids for phrase dic
    private List<Integer> getPhraseCatIds() {
        // Ids are added in pcList order, one per category, including duplicates.
        List<Integer> ids = new ArrayList<>();
        for (PhraseCategories pc : pcList) {
            ids.add(pc.getId());
        }
        return ids;
    }

    //   return essential ids for essential dic
    private List<Integer> getEssentialCatIds() {
        List<Integer> ids = new ArrayList<>();
        for (EssentialCategories ec : ecList) {
            ids.add(ec.getId());
        }
        return ids;
    }

    /**
     * setCancelable(false) stops back and outside taps from closing the dialog, so only the two
     * buttons can close it. Update opens the store page; cancel closes the dialog and, when the
     * autoUpdate config is marked force, also ends every activity of the task.
     */
    private void forceUpdateDialog(String title, String desc, String doUpdate, String cancel) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(desc)
                .setPositiveButton(doUpdate, (dialogInterface, which) -> utils.openCafeRatePage(mainActivity))
                .setNegativeButton(cancel, (dialogInterface, which) -> {
                    // When adObj is null or the update is not forced, cancel only closes the
                    // dialog and the app keeps running.
                    if (adObj != null && adObj.getAutoUpdate().isForce()) {
                        dialogInterface.dismiss();
                        finishAffinity();
                    }
                })
                .setCancelable(false)
                .show();


        Typeface faceBold = ResourcesCompat.getFont(this, R.font.extrabold);
        Typeface faceReg = ResourcesCompat.getFont(this, R.font.black);

        TextView message = dialog.findViewById(android.R.id.message);
        TextView titled = dialog.findViewById(R.id.alertTitle);
        // getButton returns the buttons only after show(), which is why the styling runs here.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        negativeButton.setTextColor(getResources().getColor(R.color.colorFade));
        positiveButton.setTextColor(getResources().getColor(R.color.colorYellow));

        if (message != null) {
            message.setTextColor(getResources().getColor(R.color.colorYellow));
            message.setGravity(Gravity.CENTER_HORIZONTAL);
            message.setTypeface(faceBold);
        }
        if (titled != null) {
            titled.setTextColor(getResources().getColor(R.color.colorYellow));
            titled.setTypeface(faceBold);
        }

        positiveButton.setTypeface(faceBold);
        negativeButton.setTypeface(faceReg);

        // Both buttons get the same full-width, centred params, so they share one size instead of
        // sitting at the dialog's default end position.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 8.0f;
        layoutParams.gravity = Gravity.CENTER;
        negativeButton.setLayoutParams(layoutParams);
        positiveButton.setLayoutParams(layoutParams);
    }


    /**
     * Built like forceUpdateDialog, but its text and actions come from adObj's dialog config; it
     * is reached only through checkForCustomDialog, which has already checked that adObj and its
     * dialog exist.
     */
    private void customDialog(String title, String desc, String doUpdate, String cancel) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(desc)
                .setPositiveButton(doUpdate, (dialogInterface, which) -> {
                    // Type "1" opens the configured URI, "2" sends an SMS with the configured
                    // body, and any other type makes the positive button only close the dialog.
                    if (adObj.getDialog().getType().equals("1")) {
                        utils.openSpecificUrl(mainActivity, adObj.getDialog().getIntent_uri());
                    }
                    if (adObj.getDialog().getType().equals("2")) {
                        utils.sendSMS(mainActivity, adObj.getDialog().getIntent_body());
                    }
                })
                .setNegativeButton(cancel, (dialogInterface, which) -> {
                    // When the dialog is not marked force, cancel simply closes it.
                    if (adObj != null && adObj.getDialog().isForce()) {
                        dialogInterface.dismiss();
                        finishAffinity();
                    }
                })
                .setCancelable(false)
                .show();


        Typeface faceBold = ResourcesCompat.getFont(this, R.font.extrabold);
        Typeface faceReg = ResourcesCompat.getFont(this, R.font.black);

        TextView message = dialog.findViewById(android.R.id.message);
        TextView titled = dialog.findViewById(R.id.alertTitle);
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        negativeButton.setTextColor(getResources().getColor(R.color.colorFade));
        positiveButton.setTextColor(getResources().getColor(R.color.colorYellow));

        if (message != null) {
            message.setTextColor(getResources().getColor(R.color.colorYellow));
            message.setGravity(Gravity.CENTER_HORIZONTAL);
            message.setTypeface(faceBold);
        }
        if (titled != null) {
            titled.setTextColor(getResources().getColor(R.color.colorYellow));
            titled.setTypeface(faceBold);
        }

        positiveButton.setTypeface(faceBold);
        negativeButton.setTypeface(faceReg);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 8.0f;
        layoutParams.gravity = Gravity.CENTER;
        negativeButton.setLayoutParams(layoutParams);
        positiveButton.setLayoutParams(layoutParams);
    }

    /**
     * Returns 0 when the package lookup fails, so any positive store version then counts as newer.
     */
    private int appVersionCode() {
        int versionCode = 0;

        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }


    /**
     * versionCode must be stored before the task starts, because onPostExecute reads it on the
     * main thread once the fetch finishes.
     */
    private void checkNewVersion() throws PackageManager.NameNotFoundException {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
        versionCode = info.versionCode;

        new FetchAppVersionFromGooglePlayStore().execute();
    }


    /**
     * The update config's type picks the check: "1" uses Play in-app updates, "2" compares version
     * numbers and shows the dialog, and other values do nothing. Without adObj, the store listing
     * is scraped instead.
     */
    private void checkForNewVersion() {
        if (adObj != null) {
            if (adObj.getAutoUpdate().getType().equals("1")) {
                // Below Lollipop, type "1" falls back to the same number comparison that type "2"
                // uses.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    checkInAppUpdateAvailability();
                } else {
                    // The store version is a decimal string: an installed code of 12 with "15"
                    // configured gives 12 < 15, and the update dialog opens.
                    if (appVersionCode() < Integer.parseInt(adObj.getAutoUpdate().getLast_playstore_version())) {
                        forceUpdateDialog(adObj.getAutoUpdate().getDialog_title()
                                , adObj.getAutoUpdate().getDialog_description(),
                                adObj.getAutoUpdate().getButton_ok_text(), adObj.getAutoUpdate().getButton_cancel_text());
                    }
                }
            }

            if (adObj.getAutoUpdate().getType().equals("2")) {
                if (appVersionCode() < Integer.parseInt(adObj.getAutoUpdate().getLast_playstore_version())) {
                    forceUpdateDialog(adObj.getAutoUpdate().getDialog_title()
                            , adObj.getAutoUpdate().getDialog_description(),
                            adObj.getAutoUpdate().getButton_ok_text(), adObj.getAutoUpdate().getButton_cancel_text());
                }
            }

        } else {
            // Without adObj, the background fetch supplies the store version, and onPostExecute
            // shows the dialog with texts from string resources.
            try {
                checkNewVersion();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each connected launch with a dialog type other than "0" increments
     * "custom_dialog_skip_count"; once the stored value exceeds skip_count, the count resets to 0
     * and the dialog shows. With skip_count 2, launches one and two store 1 and 2, and the third
     * stores 3 and shows it, so it appears every third launch.
     */
    private void checkForCustomDialog() {
        if (adObj != null) {
            if (adObj.getDialog() != null) {
                String type = adObj.getDialog().getType();
                if (type != null && !type.isEmpty()) {
                    if (!adObj.getDialog().getType().equals("0")) {
                        int skipCount = spManager.loadPreferencesInt(mainActivity, "custom_dialog_skip_count");
                        spManager.savePreferencesInt(mainActivity, "custom_dialog_skip_count", skipCount + 1);

                        if (spManager.loadPreferencesInt(mainActivity, "custom_dialog_skip_count") > adObj.getDialog().getSkip_count()) {
                            spManager.savePreferencesInt(mainActivity, "custom_dialog_skip_count", 0);
                            customDialog(adObj.getDialog().getTitle(), adObj.getDialog().getDescription(),
                                    adObj.getDialog().getButton_text_ok(), adObj.getDialog().getButton_text_cancel());
                        }
                    }
                }
            }
        }
    }

    private void checkInAppUpdateAvailability() {
        // The manager is kept in a field, so checkNewAppVersionState and the unregister helper can
        // use it later; they do nothing while it is still null.
        appUpdateManager = AppUpdateManagerFactory.create(mainActivity);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // The listener reacts only to the downloaded state, offering the install snackbar and then
        // unregistering itself.
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(@NonNull InstallState installState) {
                if (installState.installStatus() == InstallStatus.DOWNLOADED)
                    popupSnackBarForCompleteUpdateAndUnregister();
            }
        };

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            //FLEXIBLE:
            //If you want to give the user the option to continue using the app during the download
            // (for example, if the user is in the middle of a game), use UpdateAvailability.UPDATE_AVAILABLE
            // and AppUpdateType.FLEXIBLE.

            //IMMEDIATE:
            //If you only want to allow users to use the app if they have the latest version,
            // use UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS and AppUpdateType.IMMEDIATE.

            //Before starting an update, always check that the update is still allowed:
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // A flexible update is preferred when allowed and is the only path that registers
                // the listener; an immediate update runs full screen and needs no progress
                // listener.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateManager.registerListener(installStateUpdatedListener);
                    startAppUpdateFlexible(appUpdateInfo);
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo);
                }
            }
        });

        // A failed lookup is only logged, and the app carries on without an update prompt.
        appUpdateInfoTask.addOnFailureListener(e -> Log.e(TAG, "checkInAppUpdateAvailability: " + e.getMessage()));
    }


    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    mainActivity,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            // If the flow cannot start, the exception is logged; no listener was registered on
            // this path, so nothing is left to clean up.
            e.printStackTrace();
        }

    }

    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    mainActivity,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            // No download will follow a failed start, so the listener registered just before is
            // removed.
            unregisterInstallStateUpdListener();
        }
    }

    private void popupSnackBarForCompleteUpdateAndUnregister() {
        // LENGTH_INDEFINITE keeps the snackbar visible until its action is used; completeUpdate
        // then installs the downloaded update.
        Snackbar snackbar = Snackbar.make(mLayout_main_act, getString(R.string.update_done), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.install), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();

        // Called both from the install listener and from the resume check; unregistering is
        // harmless if the listener is already gone.
        unregisterInstallStateUpdListener();
    }

    private void checkNewAppVersionState() {

        // Runs only if this instance earlier started the in-app update check, since that is the
        // only place appUpdateManager is created.
        if (appUpdateManager != null) {
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(appUpdateInfo -> {
                        //FLEXIBLE:
                        // If the update is downloaded but not installed,
                        // notify the user to complete the update.
                        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                            // A flexible update that finished downloading while the activity was
                            // away gets its install snackbar on every resume until it is
                            // installed.
                            popupSnackBarForCompleteUpdateAndUnregister();
                        }

                        //IMMEDIATE:
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            // If an in-app update is already running, resume the update.
                            startAppUpdateImmediate(appUpdateInfo);
                        }
                    });
        }
    }

    private void unregisterInstallStateUpdListener() {
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }


    /**
     * Clicks on mLayout_popup open the popup, and clicks on either ad view request an
     * interstitial.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLayout_popup:
                // The popup drops down from the clicked view, shifted 80 pixels up from its
                // default position.
                popupDisplay().showAsDropDown(v, 0, -80);
                break;

            case R.id.mLayout_ad:
            case R.id.mLayout_ad1:
                showInterstitialAdBtn(state -> {
                    // After the ad callback, when the "showInterAdMob" preference is set and the
                    // IS_GOOGLE_APPBRAIN flag is off, both ad images are hidden.
                    if (spManager.loadPreferencesBool(this, "showInterAdMob")) {
                        if (!Constants.IS_GOOGLE_APPBRAIN) {
                            mAd_image_small.setVisibility(View.INVISIBLE);
                            mAd_image_big.setVisibility(View.INVISIBLE);
                        }
                    }
                    Log.e("state", "" + state);
                });

                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back is routed through the rating-dialog counter instead of always closing the screen.
        setupBack();
    }

    @Override
    public void onLoadedBanner() {
        // Reached when the base class reports a loaded banner; it is added here only if no other
        // path has added it yet.
        super.onLoadedBanner();
        if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;
            setAdMobBanner(mLayout_banner);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no banner object, the flag is cleared and a new banner is started; with a loaded
        // banner that is not attached, it is added to this layout.
        if (mAdViewBanner == null) {
            isAddedBanner = false;
            initialMainActivityBanner();
        } else if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;
            setAdMobBanner(mLayout_banner);
        }

        // Since && binds tighter than ||, the ad images are hidden when neither ad network flag is
        // set, or when "showInterAdMob" is stored and the IS_GOOGLE_APPBRAIN flag is off.
        if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN
                || spManager.loadPreferencesBool(this, "showInterAdMob") && !Constants.IS_GOOGLE_APPBRAIN) {
            if (mAd_image_small.getVisibility() != View.INVISIBLE) {
                mAd_image_small.setVisibility(View.INVISIBLE);
            }
            if (mAd_image_big.getVisibility() != View.INVISIBLE) {
                mAd_image_big.setVisibility(View.INVISIBLE);

            }
        }

        checkInterstitial();
        // Picks up an update that was downloaded, or an immediate update that was started, while
        // the activity was in the background.
        checkNewAppVersionState();
    }


    @Override
    protected void onDestroy() {
        // The install listener is removed before the activity goes away so the update manager does
        // not keep a reference to it.
        unregisterInstallStateUpdListener();
        super.onDestroy();
    }

    @Override
    public void onPhraseItemClick(PhraseCategories phraseCategories, String phraseTitle) {
        // "counterShowInter" is shared with essential clicks. Starting from 0, the first click
        // stores 1 and opens directly; the second reaches 2 and requests an interstitial. After
        // it, the counter becomes 0 if an ad was shown or 1 if not, so a failed ad is retried on
        // the next click. The category opens either way.
        int counter = spManager.loadPreferencesInt(mainActivity, "counterShowInter");
        if (++counter >= 2) {
            showInterstitialAd(state -> {
                spManager.savePreferencesInt(mainActivity, "counterShowInter", state ? 0 : 1);
                openPhraseActivity(phraseCategories, phraseTitle);
            });
        } else {
            spManager.savePreferencesInt(mainActivity, "counterShowInter", counter);
            openPhraseActivity(phraseCategories, phraseTitle);
        }
    }

    @Override
    public void onEssentialItemClick(EssentialCategories essentialCategories, String essentialTitle) {
        // Uses the same shared counter and the same rules as onPhraseItemClick, so clicks on both
        // grids count towards one interstitial.
        int counter = spManager.loadPreferencesInt(mainActivity, "counterShowInter");
        if (++counter >= 2) {
            showInterstitialAd(state -> {
                spManager.savePreferencesInt(mainActivity, "counterShowInter", state ? 0 : 1);
                openEssentialActivity(essentialCategories, essentialTitle);
            });
        } else {
            spManager.savePreferencesInt(mainActivity, "counterShowInter", counter);
            openEssentialActivity(essentialCategories, essentialTitle);
        }
    }

    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        // The ad-type layout follows the base class's show and hide calls for the
        // IS_GOOGLE_APPBRAIN button.
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.GONE);
    }

    /**
     * The network read runs in doInBackground off the main thread, and onPostExecute compares the
     * result with versionCode on the main thread, where the dialog can be shown.
     */
    private class FetchAppVersionFromGooglePlayStore extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // "0" is returned when nothing is found or the request fails, and it never exceeds a
            // positive installed version code, so no dialog follows.
            String newVersion = "0";
            String package_name = mainActivity.getPackageName();
            if (!TextUtils.isEmpty(package_name))
                Log.e(TAG, "PackageName: " + package_name);

            try {
                // The page request gives up after 5000 ms; a timeout is an IOException and ends in
                // the catch below.
                Document document = Jsoup
                        .connect("https://play.google.com/store/apps/details?id=" + package_name + "&hl=en")
                        .timeout(5000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("https://www.google.com")
                        .get();
                if (document != null) {
                    // Finds elements whose own text contains "Current Version" and takes the
                    // version from their sibling elements.
                    Elements labels = document.getElementsContainingOwnText("Current Version");
                    for (Element label : labels) {
                        if (label.siblingElements() != null) {
                            Elements siblings = label.siblingElements();
                            for (Element sibling : siblings) {
                                // Each sibling overwrites the value, so the text of the last
                                // sibling of the last matching label is kept.
                                newVersion = sibling.text();
                            }
                        }
                    }

                }
            } catch (IOException e) {
                Log.e(TAG, "" + e.getMessage());
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    // A version with dots such as "1.2.0" makes parseInt throw
                    // NumberFormatException; the catch below logs it and no dialog appears.
                    int newVersion = Integer.parseInt(result);
                    Log.e(TAG, "onPostExecute: " + newVersion + "  " + versionCode);
                    if (versionCode < newVersion) {
                        forceUpdateDialog(getString(R.string.update_title)
                                , getString(R.string.force_update),
                                getString(R.string.update_now), getString(R.string.later));
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
    }
}
