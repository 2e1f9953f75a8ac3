// Stand-in for Firebase Instance ID's FirebaseInstanceId: the install's token is made here, once per
// install (a random UUID kept in the app's SharedPreferences), not fetched from a server;
// getInstanceId() answers with a completed Task.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    private FirebaseInstanceId(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<InstanceIdResult> getInstanceId() {
        String token;
        synchronized (FirebaseInstanceId.class) {
            token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_TOKEN, token).commit();
            }
        }
        String result = token;
        return Tasks.forResult(() -> result);
    }
}
