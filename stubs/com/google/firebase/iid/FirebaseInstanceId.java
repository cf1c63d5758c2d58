// Stand-in for Firebase (com.google.firebase, not served here): a plain local stand-in of push messaging with only
// the members the app calls; nothing is sent to or received from any server.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * The install's token: made here from random bytes the first time it is asked for, kept in the app's
 * preferences until deleteInstanceId. A new token is announced to the app's FirebaseInstanceIdService.
 */
public class FirebaseInstanceId {
    static final String TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String PREFS = "com.google.firebase.iid", KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    public String getToken() {
        String token;
        synchronized (this) {
            token = prefs().getString(KEY_TOKEN, null);
            if (token != null) return token;
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            prefs().edit().putString(KEY_TOKEN, token).commit();
        }
        try {
            context.startService(new Intent(TOKEN_REFRESH).setPackage(context.getPackageName()));
        } catch (RuntimeException e) {
            // No service declared for it, or the app may not start services now: the token stays as it is.
        }
        return token;
    }

    public void deleteInstanceId() throws IOException {
        synchronized (this) {
            if (!prefs().edit().remove(KEY_TOKEN).commit()) throw new IOException("cannot delete the token");
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
