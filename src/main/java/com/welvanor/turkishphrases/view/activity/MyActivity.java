/*
 * Base activity that gives its subclasses shared ad, settings-popup and language-switch behaviour.
 * onCreate builds the Utils and SPManager helpers and fills the language constants, and the ad
 * methods then work from static fields, so managers, banner views and the ad config are shared by
 * every activity instance until empty_objects resets them. The expected order is initialAdObj,
 * then initialTokens, then setupAdMob or banner creation, because the ids used by AdMob come from
 * the loaded Ad object or from string resources. Interstitials try AdMob first and fall back to
 * AppBrain. checkSplashSound counts newly played sounds and shows an ad once the stored counter
 * has reached 10.
 */
package com.welvanor.turkishphrases.view.activity;

import static com.welvanor.turkishphrases.util.Constants.DESTINATION_LANG;
import static com.welvanor.turkishphrases.util.Constants.IS_GOOGLE_ADMOB;
import static com.welvanor.turkishphrases.util.Constants.IS_GOOGLE_APPBRAIN;
import static com.welvanor.turkishphrases.util.Constants.ORIGIN_LANG;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.welvanor.turkishphrases.R;
import com.welvanor.turkishphrases.model.entity.Ad;
import com.welvanor.turkishphrases.util.AdMobManager;
import com.welvanor.turkishphrases.util.AppBrainManager;
import com.welvanor.turkishphrases.util.AppOpenManager;
import com.welvanor.turkishphrases.util.LanguageUtil;
import com.welvanor.turkishphrases.util.SPManager;
import com.welvanor.turkishphrases.util.ShowInterListener;
import com.welvanor.turkishphrases.util.Utils;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;
import java.util.List;

public class MyActivity extends AppCompatActivity {
    /**
     * Log tag taken from the simple class name.
     */
    public static final String TAG = MyActivity.class.getSimpleName();
    /**
     * Static so one manager is shared across activities; created lazily by setupAppBrain and
     * released by empty_objects.
     */
    public static AppBrainManager appBrainManager;
    public static AdMobManager adMobManager;
    public static AppOpenManager appOpenManager;
    /**
     * Medium-rectangle banner built once by initialRateDlgAd; set back to null when loading fails
     * so a later call can build a new one.
     */
    public static AdView rateBannerAdView;
    /**
     * Main banner view; replaced on every initialMainActivityBanner call and nulled when a load
     * fails, so setAdMobBanner needs a successful load first.
     */
    public static AdView mAdViewBanner;
    public Utils utils;
    public SPManager spManager;
    /**
     * Cached ad configuration from SPManager.getAdObj; supplies the ad ids and the privacy URL
     * when it is non-null.
     */
    public static Ad adObj;
    /**
     * Notified once, on the first successful main-banner load; cleared by empty_objects.
     */
    public static BannerCallback callback;
    /**
     * Ensures the first-load banner notifications fire once until empty_objects resets it.
     */
    public static boolean isFirstLoadBanner;
    public static boolean isBannerLoaded;
    /**
     * Ad unit ids filled by initialTokens; they stay null until that method runs.
     */
    private static String rateId;
    private static String bannerId, interstitialId;
    /**
     * Set in onCreate and used as the Context for helpers and listeners, so methods that use it
     * need onCreate to have run.
     */
    private MyActivity myActivity;
    /**
     * Per-instance record of sound URLs already counted for each essential position; a URL counts
     * only on its first play until the maps are cleared.
     */
    private HashMap<Integer, List<String>> essential_map = new HashMap<>();
    private HashMap<Integer, List<String>> phrase_map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Helpers are built before checkConstantsValues so later calls in subclasses can use them.
        super.onCreate(savedInstanceState);
        myActivity = this;
        utils = new Utils();
        spManager = new SPManager();
        // Fills ORIGIN_LANG and DESTINATION_LANG only if they are still null.
        checkConstantsValues();
    }

    public interface BannerCallback {
        void onLoadedBanner();
    }

    /**
     * colorStr must be a format Color.parseColor accepts, such as "#RRGGBB", or parseColor throws
     * IllegalArgumentException; below Lollipop the call does nothing.
     */
    public void changeStatusBarColor(String colorStr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag is cleared and the bar-background flag set so the window paints
            // the status bar with the given color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(colorStr));
        }
    }

    /**
     * Builds an options popup with rate, privacy and language rows and returns it without showing
     * it; the caller decides where to show it.
     */
    public PopupWindow popupDisplay() {
        final PopupWindow popupWindow = new PopupWindow(myActivity);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup, null);
        final LinearLayout mLayout_rate = layout.findViewById(R.id.mLayout_rate);
        final LinearLayout mLayout_privacy = layout.findViewById(R.id.mLayout_privacy);
        final LinearLayout mLayout_language = layout.findViewById(R.id.mLayout_language);
        final ImageView mLanguage_image = layout.findViewById(R.id.language_image);

        // The flag image is English only when the stored language is "en"; any other value shows
        // the Persian flag.
        boolean isEnglish = getCurrentLanguage().equals("en");
        if (isEnglish)
            mLanguage_image.setImageResource(R.drawable.flag_en);
        else
            mLanguage_image.setImageResource(R.drawable.flag_fa);

        // The language row is shown only in MainActivity, so language switching is offered from
        // that screen alone.
        if (myActivity instanceof MainActivity)
            mLayout_language.setVisibility(View.VISIBLE);
        else
            mLayout_language.setVisibility(View.GONE);

        // Each row action also dismisses the popup, so one tap closes it.
        mLayout_rate.setOnClickListener(view -> {
            utils.openCafeRatePage(myActivity);
            popupWindow.dismiss();
        });

        mLayout_privacy.setOnClickListener(v -> {
            utils.openSpecificUrl(myActivity, getPrivacyUrl());
            popupWindow.dismiss();
        });

        mLayout_language.setOnClickListener(view -> {
            showLanguageDialog();
            popupWindow.dismiss();
        });

        // Focusable and outside-touchable, with a background drawable set, let a tap outside close
        // the popup.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            popupWindow.setElevation(10f);
        return popupWindow;
    }

    /**
     * Uses the privacy URL from adObj when it is present and non-empty, trimmed; otherwise the
     * trimmed string resource.
     */
    private String getPrivacyUrl() {
        String url;
        if (adObj == null || adObj.getPrivacy_cafe() == null || adObj.getPrivacy_cafe().isEmpty())
            url = getString(R.string.ppc).trim();
        else
            url = adObj.getPrivacy_cafe().trim();
        return url;
    }

    /**
     * Checks for null only, so a value set earlier, for example by the language dialog, survives
     * onCreate running again after recreate.
     */
    private void checkConstantsValues() {
        if (ORIGIN_LANG == null) {
            ORIGIN_LANG = getString(R.string.s_source);
        }

        if (DESTINATION_LANG == null) {
            DESTINATION_LANG = getString(R.string.destination_lang);
        }
    }

    /**
     * A position of -1 means that map is skipped. A URL counts once per position: the first play
     * at essential position 3 counts, and replaying the same URL there does not. One call with
     * both positions valid can raise the counter twice.
     */
    public void checkSplashSound(int essential_position, int phrase_position, String url) {
        if (essential_position != -1) {
            // An unseen position and an unseen URL at a known position both count as a new play.
            if (!essential_map.containsKey(essential_position)) {
                updateSplashAdCount();
                utils.addToMap(essential_position, url, essential_map);
            } else if (!essential_map.get(essential_position).contains(url)) {
                updateSplashAdCount();
                utils.addToMap(essential_position, url, essential_map);
            }
        }

        if (phrase_position != -1) {
            if (!phrase_map.containsKey(phrase_position)) {
                updateSplashAdCount();
                utils.addToMap(phrase_position, url, phrase_map);
            } else if (!phrase_map.get(phrase_position).contains(url)) {
                updateSplashAdCount();
                utils.addToMap(phrase_position, url, phrase_map);
            }
        }
    }

    /**
     * Reads the persisted counter: at 10 it shows the ad, resets to 0 and clears both maps so
     * every sound can count again; otherwise it adds one. With a stored 9, the next new play saves
     * 10 and the one after shows the ad.
     */
    private void updateSplashAdCount() {
        int splashAdSoundCount = spManager.loadPreferencesInt(myActivity, "splash_ad_sound");
        if (splashAdSoundCount == 10) {
            showSplashAd();
            splashAdSoundCount = 0;
            essential_map.clear();
            phrase_map.clear();
        } else
            splashAdSoundCount++;

        // Saved on every path so the count carries across activities and restarts.
        spManager.savePreferencesInt(myActivity, "splash_ad_sound", splashAdSoundCount);
    }

    /*----show splash ad AdMob or AppBrain----*/
    public void showSplashAd() {
        // When neither network is enabled, nothing is shown and no progress bar appears.
        if (IS_GOOGLE_ADMOB || IS_GOOGLE_APPBRAIN) {
            Utils.showProgressBar(myActivity);
            // The progress bar stays up for 1500 ms before the ad attempt starts.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                // AdMob comes first; AppBrain is tried only when AdMob reports no loaded ad and
                // AppBrain is enabled.
                if (IS_GOOGLE_ADMOB) {
                    setupAdMob();
                    adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                        @Override
                        public void onAdClosed() {
                            // Every outcome path ends by dismissing the progress bar that was
                            // shown before the delay.
                            Utils.dismissProgress();
                        }

                        @Override
                        public void onAdNotLoaded() {
                            if (IS_GOOGLE_APPBRAIN) {
                                setupAppBrain();
                                appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                                    @Override
                                    public void onAdClosed() {
                                        Utils.dismissProgress();
                                    }

                                    @Override
                                    public void onAdNotLoaded() {
                                        Utils.dismissProgress();
                                    }
                                });
                            } else
                                Utils.dismissProgress();
                        }
                    });
                } else {
                    // Reached only when AppBrain alone is enabled.
                    setupAppBrain();
                    appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                        @Override
                        public void onAdClosed() {
                            Utils.dismissProgress();
                        }

                        @Override
                        public void onAdNotLoaded() {
                            Utils.dismissProgress();
                        }
                    });
                }
            }, 1500);
        }
    }
    /*---- end show splash ad AdMob or AppBrain----*/

    /*----interface for showInterstitial ad after close----*/
    public interface ShowInterCallback {
        /**
         * Receives true when an ad was shown and closed, and false when no ad could be shown.
         */
        void onShowInter(boolean b);
    }
    /*----end interface for showInterstitial ad after close----*/

    /*----show interstitial ad AdMob & AppBrain----*/
    public void showInterstitialAd(ShowInterCallback callback) {
        // Same AdMob-then-AppBrain order and 1500 ms delay as showSplashAd, but the result is
        // reported to the caller. The parameter named callback hides the static BannerCallback
        // field inside this method.
        if (IS_GOOGLE_ADMOB || IS_GOOGLE_APPBRAIN) {
            Utils.showProgressBar(this);
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (IS_GOOGLE_ADMOB) {
                    setupAdMob();
                    adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                        @Override
                        public void onAdClosed() {
                            Utils.dismissProgress();
                            if (callback != null)
                                callback.onShowInter(true);
                        }

                        @Override
                        public void onAdNotLoaded() {
                            if (IS_GOOGLE_APPBRAIN) {
                                setupAppBrain();
                                appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                                    @Override
                                    public void onAdClosed() {
                                        Utils.dismissProgress();
                                        if (callback != null)
                                            callback.onShowInter(true);
                                    }

                                    @Override
                                    public void onAdNotLoaded() {
                                        Utils.dismissProgress();
                                        if (callback != null)
                                            callback.onShowInter(false);
                                    }
                                });
                            } else {
                                // AdMob failed and AppBrain is disabled, so the result is false.
                                Utils.dismissProgress();
                                if (callback != null)
                                    callback.onShowInter(false);
                            }
                        }
                    });
                } else {
                    setupAppBrain();
                    appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                        @Override
                        public void onAdClosed() {
                            Utils.dismissProgress();
                            if (callback != null)
                                callback.onShowInter(true);
                        }

                        @Override
                        public void onAdNotLoaded() {
                            Utils.dismissProgress();
                            if (callback != null)
                                callback.onShowInter(false);
                        }
                    });
                }
            }, 1500);
        } else if (callback != null)
            callback.onShowInter(false);
    }
    /*----end show interstitial ad AdMob & AppBrain----*/

    public void initialAdObj() {
        // Loads the config only once; later calls keep the cached object until empty_objects sets
        // it to null.
        if (adObj == null)
            adObj = SPManager.getAdObj(myActivity);
    }

    public void initialTokens() {
        // Each id falls back to its string resource when adObj is null.
        interstitialId = adObj != null ? adObj.getInter_id() : getString(R.string.ain);
        bannerId = adObj != null ? adObj.getBanner_id() : getString(R.string.abnt);
        rateId = adObj != null ? adObj.getRate_id() : getString(R.string.arbnt);
    }

    public void setupAdMob() {
        // Created only once, with the interstitialId current at that time, so initialTokens should
        // run first; a later id change does not reach an existing manager.
        if (adMobManager == null)
            adMobManager = AdMobManager.getInstance(myActivity, interstitialId);
    }

    public void setupAppBrain() {
        if (appBrainManager == null)
            appBrainManager = AppBrainManager.getInstance(myActivity);
    }

    /**
     * Created once with this activity; later activities reuse the same instance until
     * empty_objects releases it.
     */
    public void initialAppOpenManager() {
        if (appOpenManager == null) {
            appOpenManager = new AppOpenManager(this);
        }
    }

    /**
     * Empty hook; subclasses can override it, and the AppBrain banner code calls it when a banner
     * is added.
     */
    public void showAppBrainAdButton() {
    }

    /**
     * Empty hook called when an AppBrain banner request fails or an AdMob banner takes its place.
     */
    public void hideAppBrainAdButton() {
    }

    /**
     * Reads the stored "current_language" code that the language dialog writes.
     */
    public String getCurrentLanguage() {
        return spManager.loadPreferencesStr(myActivity, "current_language");
    }

    private void showLanguageDialog() {
        View view = getLayoutInflater().inflate(R.layout.select_language_dialog, null);
        // The dialog is shown first and its views are wired afterwards; listeners take effect as
        // soon as they are set.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view).show();

        String language = spManager.loadPreferencesStr(myActivity, "current_language");
        LinearLayout mLayout_en = view.findViewById(R.id.mLayout_en);
        LinearLayout mLayout_fa = view.findViewById(R.id.mLayout_fa);
        Button mSave_button = view.findViewById(R.id.save_button);
        RadioButton mRadio_fa = view.findViewById(R.id.mRadio_fa);
        RadioButton mRadio_en = view.findViewById(R.id.mRadio_en);

        // Preselects the button that matches the stored language.
        checkRadioButtonState(language, mRadio_fa, mRadio_en);

        changeButtonFont(mSave_button);

        // Tapping a row checks its radio button, so the whole row is a touch target.
        mLayout_en.setOnClickListener(v -> {
            if (!mRadio_en.isChecked())
                mRadio_en.setChecked(true);
        });

        mLayout_fa.setOnClickListener(v -> {
            if (!mRadio_fa.isChecked())
                mRadio_fa.setChecked(true);
        });

        // Each checked-change listener unchecks the other button, so at most one stays checked.
        mRadio_en.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                mRadio_fa.setChecked(false);
        });

        mRadio_fa.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                mRadio_en.setChecked(false);
        });

        mSave_button.setOnClickListener(v -> {
            // Changes apply only when the choice differs from the stored language; with "en"
            // stored and Persian picked, ORIGIN_LANG takes origin_lang and languageSelected("fa")
            // runs, while picking the same language just closes the dialog.
            if (mRadio_fa.isChecked() && !language.equals("fa")) {
                ORIGIN_LANG = getString(R.string.origin_lang);
                languageSelected("fa");
            } else if (mRadio_en.isChecked() && !language.equals("en")) {
                ORIGIN_LANG = getString(R.string.s_source);
                languageSelected("en");
            }
            dialog.dismiss();
        });
    }

    /**
     * Saves the code first, then applies the locale, then recreates the activity so its views
     * reload with the new language resources.
     */
    private void languageSelected(String code) {
        spManager.savePreferencesStr(this, "current_language", code);

        LanguageUtil.changeLanguage(this, code);

        recreate();
    }

    private void checkRadioButtonState(String language, RadioButton r_fa, RadioButton r_en) {
        // Any value other than "fa", including "en", checks the English button.
        if (language.equals("fa")) {
            r_fa.setChecked(true);
            r_en.setChecked(false);
        } else {
            r_fa.setChecked(false);
            r_en.setChecked(true);
        }
    }

    private void changeButtonFont(Button button) {
        // Loads the bundled font resource through ResourcesCompat and applies it to the button.
        Typeface typeface = ResourcesCompat.getFont(myActivity, R.font.black);
        button.setTypeface(typeface);
    }

    public void initialRateDlgAd() {
        // Runs only when AdMob is enabled and no rate banner exists yet; the view uses rateId, so
        // initialTokens should have run.
        if (IS_GOOGLE_ADMOB) {
            if (rateBannerAdView == null) {
                rateBannerAdView = new AdView(this);
                rateBannerAdView.setAdUnitId(rateId);
                rateBannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                rateBannerAdView.loadAd(new AdRequest.Builder().build());
                rateBannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e("RateBanner", "Ad Loaded...");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("RateBanner", "Ad Failed To Load...");
                        // Clearing the view lets a later call build and load a fresh one.
                        rateBannerAdView = null;
                    }
                });
            }
        }
    }

    /**
     * Builds a new adaptive banner on every call, replacing the static view; with AdMob disabled,
     * nothing is built.
     */
    public void initialMainActivityBanner() {
        if (IS_GOOGLE_ADMOB) {
            mAdViewBanner = new AdView(this);
            mAdViewBanner.setAdUnitId(bannerId);
            mAdViewBanner.setAdSize(getAdSize());
            mAdViewBanner.loadAd(new AdRequest.Builder().build());
            mAdViewBanner.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // On failure the view is dropped, so setAdMobBanner must not be called until a
                    // load succeeds.
                    mAdViewBanner = null;
                    isBannerLoaded = false;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    isBannerLoaded = true;
                    // Only the first successful load notifies the callback and the onLoadedBanner
                    // hook; later loads just keep isBannerLoaded true.
                    if (!isFirstLoadBanner) {
                        isFirstLoadBanner = true;
                        if (callback != null)
                            callback.onLoadedBanner();

                        onLoadedBanner();
                    }
                }
            });
        }
    }

    /**
     * Replaces the container's content with a new AppBrain banner.
     */
    public void setAppBrainBanner(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        AppBrainBanner appBrainBanner = new AppBrainBanner(myActivity);
        viewGroup.addView(appBrainBanner);

        showAppBrainAdButton();

        appBrainBanner.setBannerListener(new BannerListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onAdRequestDone(boolean b) {
                // A failed request removes the banner and hides the button, leaving the container
                // empty.
                if (!b) {
                    viewGroup.removeAllViews();
                    hideAppBrainAdButton();
                }
            }
        });
    }

    /**
     * Needs a non-null mAdViewBanner from a successful initialMainActivityBanner.
     */
    public void setAdMobBanner(RelativeLayout layout) {
        layout.removeAllViews();
        // A view can have only one parent, so it is detached from its previous container first, or
        // addView would throw IllegalStateException.
        if (mAdViewBanner.getParent() != null) {
            ((ViewGroup) mAdViewBanner.getParent()).removeView(mAdViewBanner);
        }
        layout.addView(mAdViewBanner);
        hideAppBrainAdButton();
    }

    /**
     * Turns the screen width from pixels into dp for the adaptive banner size: 1080 px at density
     * 2.75 gives 1080 / 2.75 = 392.7, cast to 392 dp.
     */
    public AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Empty hook run once after the first main-banner load; subclasses can override it.
     */
    public void onLoadedBanner() {
    }

    /**
     * Unlike showInterstitialAd, it shows no progress bar and has no delay. AdMob is tried only
     * while the "showInterAdMob" preference is false.
     */
    public void showInterstitialAdBtn(ShowInterListener listener) {
        if (IS_GOOGLE_ADMOB && !spManager.loadPreferencesBool(this, "showInterAdMob")) {
            setupAdMob();
            adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    // After one AdMob ad closes, the flag turns true, so later calls go straight
                    // to AppBrain until empty_objects resets it.
                    spManager.savePreferencesBool(myActivity, "showInterAdMob", true);
                    if (listener != null)
                        listener.onShowInterstitial(true);
                }

                @Override
                public void onAdNotLoaded() {
                    if (IS_GOOGLE_APPBRAIN) {
                        setupAppBrain();
                        appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                            @Override
                            public void onAdClosed() {
                                // Closing an AppBrain ad does not set the flag, so AppBrain can be
                                // shown on every call.
                                if (listener != null)
                                    listener.onShowInterstitial(true);
                            }

                            @Override
                            public void onAdNotLoaded() {
                                if (listener != null)
                                    listener.onShowInterstitial(false);
                            }
                        });
                    } else {
                        if (listener != null)
                            listener.onShowInterstitial(false);
                    }
                }
            });
        } else if (IS_GOOGLE_APPBRAIN) {
            setupAppBrain();
            appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    if (listener != null)
                        listener.onShowInterstitial(true);
                }

                @Override
                public void onAdNotLoaded() {
                    if (listener != null)
                        listener.onShowInterstitial(false);
                }
            });
        } else {
            if (listener != null)
                listener.onShowInterstitial(false);
        }
    }

    /**
     * With a manager, it hands off to the manager's own check; without one, it only creates the
     * manager.
     */
    public void checkInterstitial() {
        if (IS_GOOGLE_ADMOB) {
            if (adMobManager != null)
                adMobManager.checkInterstitial();
            else
                setupAdMob();
        }
    }

    /**
     * Resets all shared ad state: cached config, banner views and flags, both network switches,
     * the two persisted counters, and the three managers, each emptied and then nulled.
     */
    public void empty_objects() {
        try {
            adObj = null;
            callback = null;
            // The banner is destroyed before the reference is dropped, releasing the view's ad
            // resources.
            if (mAdViewBanner != null)
                mAdViewBanner.destroy();
            mAdViewBanner = null;
            rateBannerAdView = null;
            isBannerLoaded = false;
            isFirstLoadBanner = false;
            // Turning off both switches makes the later ad methods skip showing ads, or report
            // false, until the flags are set again.
            IS_GOOGLE_ADMOB = false;
            IS_GOOGLE_APPBRAIN = false;
            spManager.savePreferencesInt(myActivity, "splash_ad_sound", 0);
            spManager.savePreferencesBool(myActivity, "showInterAdMob", false);

            if (appOpenManager != null) {
                appOpenManager.empty_instance();
                appOpenManager = null;
            }
            if (adMobManager != null) {
                adMobManager.empty_instance();
                adMobManager = null;
            }
            if (appBrainManager != null) {
                appBrainManager.empty_instance();
                appBrainManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
