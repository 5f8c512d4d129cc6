/*
 * Helpers for device and package queries, launching other apps, parsing server data and showing a
 * blocking progress dialog. The instance methods keep no state. The only shared state is the
 * static progressDialog, and showProgressBar dismisses any earlier dialog before it creates a new
 * one.
 */
package com.welvanor.turkishphrases.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welvanor.turkishphrases.model.entity.Ad;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Utils {
    /**
     * At most one dialog is tracked, and it holds the activity passed to showProgressBar until
     * dismissProgress clears it.
     */
    private static ProgressDialog progressDialog;

    public boolean isConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and the null check
        // turns that into false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the app's rate page in the store app, or its web page when the store is not installed.
     */
    public void openCafeRatePage(Context context) {
        try {
            // setPackage limits resolution to that one app. When it is not installed,
            // startActivity throws ActivityNotFoundException instead of offering a chooser, and
            // that exception is what sends control to the catch.
            context.startActivity(new Intent(Intent.ACTION_EDIT)
                    .setData(Uri.parse("bazaar://details?id=" + context.getPackageName()))
                    .setPackage("com.farsitel.bazaar"));
        } catch (ActivityNotFoundException e) {
            openSpecificUrl(context, "https://cafebazaar.ir/app/" + context.getPackageName());
        }
    }

    public void openSpecificUrl(Context context, String url) {
        // No catch here: if no app can view the URL, ActivityNotFoundException reaches the caller,
        // including from the fallback inside openCafeRatePage.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void sendSMS(Context context, String body) {
        // smsto: with no number leaves the recipient for the user to choose, and the message text
        // travels in the sms_body extra.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body));
    }

    public void showSnackBar(View view, int messageId, Context context) {
        // messageId must be a string resource id, because it is resolved through
        // context.getString.
        Snackbar.make(view, context.getString(messageId), Snackbar.LENGTH_LONG).show();
    }

    /**
     * SHA-1 of the first signing certificate as colon-separated hex, or "" when there is none.
     */
    public String getCertificateSHA1Fingerprint(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // An absent array and an empty one both give "" instead of an index exception.
            if (signatures == null || signatures.length == 0)
                return "";
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The separator goes before every byte except the first, so the 20 SHA-1 bytes
                // become 20 hex pairs joined by 19 colons; for example, bytes 0x0A and 0xFF give
                // "0A:FF".
                if (hex.length() > 0)
                    hex.append(':');
                // %02X pads to two upper-case digits, so 0x0A prints as 0A. A negative byte such
                // as -1 prints as FF because Formatter treats a Byte as unsigned 8 bits.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands in as the answer when the package lookup fails.
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "" is returned when the package lookup fails.
        return info != null ? info.versionName : "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic package info, which is enough for versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a body that is not an ad-settings JSON object.
     */
    public Ad parse_ad_json(String json) {
        try {
            // Gson ignores unknown keys and leaves absent ones at their defaults. A null or empty
            // body gives null without an exception.
            return new Gson().fromJson(json, Ad.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing field stays null.
     */
    public String decodeBase64(String value) {
        if (value == null)
            return null;
        // Base64.DEFAULT accepts line breaks in the input. Malformed input makes Base64.decode
        // throw IllegalArgumentException, which is not caught here.
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public void addToMap(int key, String url, HashMap<Integer, List<String>> map) {
        // The first url for a key creates its list, so every key present maps to a non-empty list,
        // and duplicate urls are kept in the order they were added.
        if (!map.containsKey(key))
            map.put(key, new ArrayList<>());
        map.get(key).add(url);
    }

    public static void showProgressBar(Activity activity) {
        // Dismissing first keeps a single dialog on screen and lets the static field point at the
        // new one.
        dismissProgress();
        progressDialog = new ProgressDialog(activity);
        // Not cancelable, so only dismissProgress can remove it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Cleared even when the dialog was not showing, so the field stops holding the activity.
        progressDialog = null;
    }
}
