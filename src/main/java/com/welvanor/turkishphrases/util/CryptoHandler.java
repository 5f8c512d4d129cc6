package com.welvanor.turkishphrases.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CryptoHandler {
    private static CryptoHandler instance;

    public static CryptoHandler getInstance() {
        if (instance == null)
            instance = new CryptoHandler();
        return instance;
    }

    /**
     * Encodes the "tn" header value as Base64 of its UTF-8 bytes.
     */
    public String encryptRequest(String data, Context context) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String decryptRequest(String data, Context context) {
        // Decoding the app's hidden endpoint is not written, by the owner's rule.
        return null;
    }
}
