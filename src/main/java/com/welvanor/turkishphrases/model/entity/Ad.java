/*
 * Plain holder for the server's ad settings, built by Gson from JSON (Utils.parse_ad_json for a
 * server body, SPManager for the stored copy) and written back with toJson. Gson reads and writes
 * the private fields by reflection, so fields that have no setter, such as the network flags and
 * the nested objects, are still filled. There is no @SerializedName, so each field name is its
 * JSON key: renaming a field makes it miss both the server key and the stored copy. Missing keys
 * leave Strings and nested objects null, booleans false and ints 0, so callers must check before
 * use.
 */
package com.welvanor.turkishphrases.model.entity;

/**
 * Ad settings sent by the server: ad unit ids, the enabled ad networks, the splash time-out, the
 * update check and the custom dialog. Field names are the JSON keys.
 */
public class Ad {
    private String id;
    private String packagename;
    private String app_id;
    private String banner_id;
    private String inter_id;
    private String rate_id;
    private String native_id;
    private String reward_id;
    private String appOpen_id;
    private String privacy_cafe;
    /**
     * False when the key is absent, so each network stays off unless the JSON turns it on; the
     * same holds for google_apbrain.
     */
    private boolean google_admob;
    private boolean google_apbrain;
    /**
     * Kept as text, so a caller has to parse it into a number before using it as a time-out.
     */
    private String timeOut;
    /**
     * Null when the JSON has no autoUpdate object; dialog below behaves the same way, so both
     * getters can return null.
     */
    private AutoUpdate autoUpdate;
    private CustomDialog dialog;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getInter_id() {
        return inter_id;
    }

    public void setInter_id(String inter_id) {
        this.inter_id = inter_id;
    }

    public String getRate_id() {
        return rate_id;
    }

    public void setRate_id(String rate_id) {
        this.rate_id = rate_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public String getAppOpen_id() {
        return appOpen_id;
    }

    public void setAppOpen_id(String appOpen_id) {
        this.appOpen_id = appOpen_id;
    }

    public String getPrivacy_cafe() {
        return privacy_cafe;
    }

    public void setPrivacy_cafe(String privacy_cafe) {
        this.privacy_cafe = privacy_cafe;
    }

    public boolean isGoogle_admob() {
        return google_admob;
    }

    public boolean isGoogle_apbrain() {
        return google_apbrain;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public AutoUpdate getAutoUpdate() {
        return autoUpdate;
    }

    public CustomDialog getDialog() {
        return dialog;
    }

    /**
     * Update check: type "1" uses the in-app update, "2" compares last_playstore_version with
     * the app's version code.
     */
    public static class AutoUpdate {
        private String type;
        /**
         * Because this is a String, it has to be parsed before it can be compared with the int
         * that Utils.getVersionCode returns.
         */
        private String last_playstore_version;
        private String dialog_title;
        private String dialog_description;
        private String button_ok_text;
        private String button_cancel_text;
        private boolean force;

        public String getType() {
            return type;
        }

        public String getLast_playstore_version() {
            return last_playstore_version;
        }

        public String getDialog_title() {
            return dialog_title;
        }

        public String getDialog_description() {
            return dialog_description;
        }

        public String getButton_ok_text() {
            return button_ok_text;
        }

        public String getButton_cancel_text() {
            return button_cancel_text;
        }

        public boolean isForce() {
            return force;
        }
    }

    /**
     * Custom dialog: type "1" opens intent_uri, "2" sends intent_body by SMS, "0" shows nothing.
     */
    public static class CustomDialog {
        /**
         * Held and compared as text, so the codes are the strings "0", "1" and "2", not numbers.
         */
        private String type;
        /**
         * A primitive int, so a missing key or a JSON null leaves it at 0.
         */
        private int skip_count;
        private String title;
        private String description;
        private String button_text_ok;
        private String button_text_cancel;
        private String intent_uri;
        private String intent_body;
        private boolean force;

        public String getType() {
            return type;
        }

        public int getSkip_count() {
            return skip_count;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getButton_text_ok() {
            return button_text_ok;
        }

        public String getButton_text_cancel() {
            return button_text_cancel;
        }

        public String getIntent_uri() {
            return intent_uri;
        }

        public String getIntent_body() {
            return intent_body;
        }

        public boolean isForce() {
            return force;
        }
    }
}
