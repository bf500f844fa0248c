/*
 * Stand-in for the Google Cloud Messaging client (the push service is not rebuilt): register gives
 * a registration id computed from the sender id and the app's package; an empty or missing sender
 * id fails as the service would.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class GoogleCloudMessaging {
    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        // No network call is made, unlike the client, whose register blocks on the push service
        // for the id.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (String.join(",", senderIds) + ":" + mContext.getPackageName()).getBytes(StandardCharsets.UTF_8));
            return "APA91b" + Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
