/*
 * Shows the splash screen, settles the app language, fetches an ad configuration and then opens
 * MainActivity after a delay. onCreate either reuses a saved "current_language" or asks the
 * validation endpoint through checkValidation. If that gives no answer, it falls back to the
 * device locale and then to a language dialog, and each branch ends in sendRequest. sendRequest
 * stores the decoded Ad and calls setupAd, which starts the chosen ad SDKs and schedules
 * startNextActivity on the shared handler. Language state is kept both in preferences and in the
 * static Constants.ORIGIN_LANG, which getCurrentLang reads to pick the locale code.
 */
package com.welvanor.turkishphrases.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.welvanor.turkishphrases.R;
import com.welvanor.turkishphrases.model.entity.Ad;
import com.welvanor.turkishphrases.model.network.APIClient;
import com.welvanor.turkishphrases.model.network.APIInterface;
import com.welvanor.turkishphrases.util.AppOpenManager;
import com.welvanor.turkishphrases.util.Constants;
import com.welvanor.turkishphrases.util.CryptoHandler;
import com.welvanor.turkishphrases.util.LanguageUtil;
import com.welvanor.turkishphrases.util.SPManager;
import com.welvanor.turkishphrases.util.Utils;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * adObj, appOpenManager and the initial and setup helpers called below are inherited from
 * MyActivity.
 */
public class SplashActivity extends MyActivity {

    public static final String TAG = SplashActivity.class.getSimpleName();
    private Utils utils;
    APIInterface apiInterface;
    /**
     * Holds this activity so the anonymous Retrofit callbacks and dialog listeners can pass it as
     * a Context.
     */
    private SplashActivity splashActivity;
    private SPManager spManager;
    /**
     * Set only when showLanguageDialog runs, so onDestroy checks it for null before dismissing.
     */
    private AlertDialog mAlertDialog;
    /**
     * Created while the activity is constructed on the main thread, so the delayed navigation
     * posted in startNextActivity also runs there.
     */
    private final Handler handler = new Handler();
    TextView mIntro_txt, mTitle_txt;
    private RelativeLayout mLayout_splash_act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        empty_objects();
        // initView must run before checkVersionCode and the preference reads below because it
        // creates spManager and apiInterface.
        initView();
        checkVersionCode();

        // A saved language means the choice was made on an earlier launch, so validation and the
        // dialog are skipped and the ad request starts at once. Example: a saved "fa" selects
        // R.string.origin_lang for ORIGIN_LANG, and any other saved value selects
        // R.string.s_source.
        String current_lang = spManager.loadPreferencesStr(splashActivity, "current_language");
        if (current_lang != null && !current_lang.isEmpty()) {
            Constants.ORIGIN_LANG = getString(current_lang.equals("fa") ? R.string.origin_lang : R.string.s_source);
            LanguageUtil.changeLanguage(this, getCurrentLang());
            this.mIntro_txt.setText(getString(R.string.phrases_title) + " " + getString(R.string.splash_and) + " " + getString(R.string.essentials_title));
            this.mTitle_txt.setText(getString(R.string.app_bar_title));

            sendRequest();
        } else {
            // With no saved language the texts are first set in the current locale;
            // checkValidation then decides the language asynchronously, and changeLanguage
            // rewrites them.
            this.mIntro_txt.setText(getString(R.string.phrases_title) + " " + getString(R.string.splash_and) + " " + getString(R.string.essentials_title));
            this.mTitle_txt.setText(getString(R.string.app_bar_title));

            checkValidation();
        }
    }

    private void initView() {
        Constants.DESTINATION_LANG = getString(R.string.destination_lang);
        this.utils = new Utils();
        this.splashActivity = this;
        this.spManager = new SPManager();

        // The Retrofit service is built once here and shared by checkValidation and sendRequest.
        this.apiInterface = APIClient.getClient().create(APIInterface.class);

        this.mIntro_txt = findViewById(R.id.mIntro_txt);
        this.mTitle_txt = findViewById(R.id.title_txt);
        mLayout_splash_act = findViewById(R.id.layout_splash_act);
    }

    /**
     * Resets the rate dialog counter when the installed version code is higher than the stored
     * one. Example: stored 12 and installed 13 give rate_dialog 0 and version_code 13; a stored 13
     * or higher changes nothing.
     */
    private void checkVersionCode() {
        int version_code = 0;
        try {
            // If the package lookup fails, version_code stays 0.
            version_code = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int loaded_version = spManager.loadPreferencesInt(SplashActivity.this, "version_code");
        // A stored 0 is taken as no record yet, so the current code is saved without touching
        // rate_dialog.
        if (loaded_version == 0) {
            spManager.savePreferencesInt(SplashActivity.this, "version_code", version_code);
        } else if (loaded_version < version_code) {
            spManager.savePreferencesInt(SplashActivity.this, "rate_dialog", 0);
            spManager.savePreferencesInt(SplashActivity.this, "version_code", version_code);
        }
    }

    /**
     * Maps the language name in Constants.ORIGIN_LANG to the locale code passed to LanguageUtil.
     * Example: "german" returns "de", and a name not listed returns an empty string.
     */
    private String getCurrentLang() {
        String lang = "";
        switch (Constants.ORIGIN_LANG) {
            case "english":
                lang = "en";
                break;
            case "persian":
                lang = "fa";
                break;
            case "french":
                lang = "fr";
                break;
            case "arabic":
                lang = "ar";
                break;
            case "german":
                lang = "de";
                break;
            case "spanish":
                lang = "es";
                break;
            case "italian":
                lang = "it";
                break;
            case "russian":
                lang = "ru";
                break;
            case "turkish":
                lang = "tr";
                break;
            default:
                break;
        }
        return lang;
    }

    /**
     * A true is_valid saves "fa" and goes straight to sendRequest. A false value, an unparsable
     * body, an HTTP error or a network failure all fall back to checkDeviceLang.
     */
    private void checkValidation() {
        String url_check_validation = "http://203.0.113.10/api/is_valid";
        Call<ResponseBody> call = apiInterface.checkValidation(url_check_validation);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "check validation isSuccessful...!");
                    try {
                        // OkHttp's string() reads and closes the body, so it is called only once
                        // here.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        boolean is_valid = jsonObject.getBoolean("is_valid");
                        if (is_valid) {
                            spManager.savePreferencesStr(splashActivity, "current_language", "fa");
                            changeLanguage();
                            sendRequest();
                        } else {
                            checkDeviceLang();
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        checkDeviceLang();
                    }
                } else {
                    Log.d(TAG, "check validation Failed...!");
                    checkDeviceLang();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "check validation Failed...!");
                checkDeviceLang();
            }
        });
    }

    /**
     * Reads the locale from the system resources rather than this activity's. Example: a device
     * set to "fa" saves "fa" and continues without a dialog; "de" or "en" both lead to the choice
     * dialog.
     */
    private void checkDeviceLang() {
        String selectedLanguageCode = "";

        String language = Resources.getSystem().getConfiguration().locale.getLanguage().toLowerCase();
        if (!language.equalsIgnoreCase("fa")) {
            selectedLanguageCode = "en";
        } else {
            selectedLanguageCode = "fa";
        }

        if (selectedLanguageCode.equals("en")) {
            showLanguageDialog();
        } else {
            spManager.savePreferencesStr(splashActivity, "current_language", selectedLanguageCode);
            changeLanguage();
            sendRequest();
        }
    }

    /**
     * Rebuilds ORIGIN_LANG from the saved preference, applies the matching locale and redraws both
     * texts in it, so callers must save "current_language" first.
     */
    private void changeLanguage() {
        String current_lang = spManager.loadPreferencesStr(splashActivity, "current_language");
        Constants.ORIGIN_LANG = getString(current_lang.equals("fa") ? R.string.origin_lang : R.string.s_source);
        if (!Constants.ORIGIN_LANG.isEmpty()) {
            LanguageUtil.changeLanguage(this, getCurrentLang());
            this.mIntro_txt.setText(getString(R.string.phrases_title) + " " + getString(R.string.splash_and) + " " + getString(R.string.essentials_title));
            this.mTitle_txt.setText(getString(R.string.app_bar_title));
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way forward is Save with a language checked.
     * Tapping either row checks its radio button, and each radio listener unchecks the other, so
     * at most one stays checked.
     */
    private void showLanguageDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.select_language_dialog, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false);
        mAlertDialog = dialog.create();
        // show() is skipped when the activity is finishing, since this can be reached from a
        // network callback.
        if (!isFinishing()) {
            mAlertDialog.show();
        }

        final LinearLayout mLayout_en = dialogView.findViewById(R.id.mLayout_en);
        final LinearLayout mLayout_fa = dialogView.findViewById(R.id.mLayout_fa);
        final Button mSave_button = dialogView.findViewById(R.id.save_button);
        final RadioButton mRadio_fa = dialogView.findViewById(R.id.mRadio_fa);
        final RadioButton mRadio_en = dialogView.findViewById(R.id.mRadio_en);

        // The save button starts in the inactive colours and switches to the active ones once
        // either language is checked.
        changeButtonSetting(mSave_button);

        mLayout_en.setOnClickListener(view -> {
            if (!mRadio_en.isChecked()) {
                mRadio_en.setChecked(true);
            }
        });
        mLayout_fa.setOnClickListener(view -> {
            if (!mRadio_fa.isChecked()) {
                mRadio_fa.setChecked(true);
            }
        });
        mRadio_en.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mRadio_fa.setChecked(false);

                mSave_button.setBackgroundColor(getResources().getColor(R.color.colorChooseLanguageActive));
                mSave_button.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        });
        mRadio_fa.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mRadio_en.setChecked(false);

                mSave_button.setBackgroundColor(getResources().getColor(R.color.colorChooseLanguageActive));
                mSave_button.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        });
        // The choice is saved before changeLanguage, which reads it back from preferences, and
        // sendRequest then continues as on the other paths.
        mSave_button.setOnClickListener(view -> {
            if (mRadio_en.isChecked() || mRadio_fa.isChecked()) {
                if (mRadio_fa.isChecked()) {
                    Constants.ORIGIN_LANG = getString(R.string.origin_lang);
                    LanguageUtil.changeLanguage(this, "fa");
                    spManager.savePreferencesStr(SplashActivity.this, "current_language", "fa");
                } else if (mRadio_en.isChecked()) {
                    Constants.ORIGIN_LANG = getString(R.string.s_source);
                    LanguageUtil.changeLanguage(this, "en");
                    spManager.savePreferencesStr(SplashActivity.this, "current_language", "en");
                }
                LanguageUtil.changeLanguage(this, getCurrentLang());
                this.mIntro_txt.setText(getString(R.string.phrases_title) + " " + getString(R.string.splash_and) + " " + getString(R.string.essentials_title));
                this.mTitle_txt.setText(getString(R.string.app_bar_title));

                mAlertDialog.dismiss();
                changeLanguage();
                sendRequest();
            } else {
                showToast();
            }
        });
    }

    private void showToast() {
        String message = getString(R.string.error_choose_language);
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        // From API 30, getView() of a text toast returns null for apps targeting it, so the custom
        // font and colours are applied only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            TextView toastTextView = toast.getView().findViewById(android.R.id.message);
            Typeface typeface = ResourcesCompat.getFont(splashActivity, R.font.black);
            toastTextView.setTypeface(typeface);
            toastTextView.setTextColor(Color.WHITE);
            toast.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        toast.show();
    }

    /**
     * Gives the save button its inactive look and font, which the radio listeners later override.
     */
    private void changeButtonSetting(Button button) {
        button.setBackgroundColor(getResources().getColor(R.color.colorChooseLanguageDeActive));
        button.setTextColor(getResources().getColor(R.color.colorTextChooseLanguageDeActive));
        Typeface typeface = ResourcesCompat.getFont(splashActivity, R.font.black);
        button.setTypeface(typeface);
    }

    /**
     * Builds the ad-config request headers: tn carries the encrypted "<package>_<certificate
     * SHA-1>" string, pc1 the plain fingerprint, and avc and avn the app version. The endpoint URL
     * is decrypted from R.string.my_url at runtime.
     */
    private void sendRequest() {
        String data = getPackageName() + "_" + this.utils.getCertificateSHA1Fingerprint(splashActivity);
        String packageName = CryptoHandler.getInstance().encryptRequest(data, splashActivity);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("pc1", this.utils.getCertificateSHA1Fingerprint(splashActivity));
        headers.put("tn", packageName);
        headers.put("avc", String.valueOf(Utils.getVersionCode(this)));
        headers.put("avn", Utils.getVersionName(this));
        headers.put("s", "c");

        String url = CryptoHandler.getInstance().decryptRequest(getString(R.string.my_url), splashActivity);
        Call<ResponseBody> call = apiInterface.getAdInfo(url, headers, getPackageName());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A parsed Ad replaces the stored one only when parsing returns non-null; a null
                // result or a read error still leads to setupAd.
                if (response.isSuccessful()) {
                    try {
                        Ad ad_object = utils.parse_ad_json(response.body().string());
                        if (ad_object != null) {
                            Ad decrypt_ad = decryptAd(ad_object);
                            SPManager.setAdObj(splashActivity, decrypt_ad);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setupAd();
                } else {
                    // An HTTP error does not call setupAd, so no navigation is scheduled and only
                    // the snackbar is shown.
                    utils.showSnackBar(mLayout_splash_act, R.string.error, splashActivity);
                    Log.e(TAG, "onResponse: must stay at splash");
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure!");
                setupAd();
            }
        });
    }

    /**
     * Base64-decodes each id field in place with utils.decodeBase64 and returns the same object; a
     * null argument is returned as is.
     */
    private Ad decryptAd(Ad ad_object) {
        if (ad_object != null) {
            ad_object.setId(utils.decodeBase64(ad_object.getId()));
            ad_object.setPackagename(utils.decodeBase64(ad_object.getPackagename()));
            ad_object.setApp_id(utils.decodeBase64(ad_object.getApp_id()));
            ad_object.setBanner_id(utils.decodeBase64(ad_object.getBanner_id()));
            ad_object.setInter_id(utils.decodeBase64(ad_object.getInter_id()));
            ad_object.setRate_id(utils.decodeBase64(ad_object.getRate_id()));
            ad_object.setNative_id(utils.decodeBase64(ad_object.getNative_id()));
            ad_object.setReward_id(utils.decodeBase64(ad_object.getReward_id()));
            ad_object.setAppOpen_id(utils.decodeBase64(ad_object.getAppOpen_id()));
            ad_object.setPrivacy_cafe(utils.decodeBase64(ad_object.getPrivacy_cafe()));
        }
        return ad_object;
    }

    /**
     * The AdMob and apbrain flags are checked independently, so both can be enabled, and a null
     * adObj enables AdMob only. Navigation is scheduled in every case.
     */
    private void setupAd() {
        initialAdObj();
        initialTokens();

        if (adObj == null || adObj.isGoogle_admob()) {
            Constants.IS_GOOGLE_ADMOB = true;
            setAdMob();
        }

        if (adObj != null && adObj.isGoogle_apbrain()) {
            Constants.IS_GOOGLE_APPBRAIN = true;
            setupAppBrain();
        }

        startNextActivity();
    }

    /**
     * Starts the Mobile Ads SDK before the app-open and banner helpers run.
     */
    private void setAdMob() {
        MobileAds.initialize(getApplicationContext());

        initialAppOpenManager();  // create open ad obj
        initialMainActivityBanner();
    }

    /**
     * The delay comes from adObj's timeOut when it is non-empty, and from R.string.timeOut
     * otherwise. It is parsed as milliseconds, so it must be a decimal number; for example, "3000"
     * waits three seconds.
     */
    private void startNextActivity() {
        String timeOut;
        if (adObj != null && adObj.getTimeOut() != null && !adObj.getTimeOut().isEmpty()) {
            timeOut = adObj.getTimeOut();
        } else {
            timeOut = getString(R.string.timeOut);
        }
        handler.postDelayed(() -> {
            // With AdMob active and an app-open manager present, navigation waits for the ad
            // callback, and onShowFullScreen hides the progress view when the ad goes full screen.
            if (Constants.IS_GOOGLE_ADMOB && appOpenManager != null) {
                appOpenManager.showAdIfAvailable(new AppOpenManager.AppOpenListener() {
                    @Override
                    public void onShowAdState(boolean state) {
                        startHomeActivity(state);
                    }

                    @Override
                    public void onShowFullScreen() {
                        findViewById(R.id.progress).setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                startHomeActivity(false);
            }
        }, Long.parseLong(timeOut));
    }

    /**
     * Records whether the app-open ad was shown, setting counterShowInter to 1 when it was not and
     * 0 when it was, and then MainActivity replaces the splash.
     */
    private void startHomeActivity(boolean state) {
        spManager.savePreferencesInt(splashActivity, "counterShowInter", !state ? 1 : 0);
        splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
        splashActivity.finish();
    }

    @Override
    public void onBackPressed() {
        // back press is ignored on the splash screen
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated splash posts its own delay, so this one's may not open home as well.
        handler.removeCallbacksAndMessages(null);

        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }
}
