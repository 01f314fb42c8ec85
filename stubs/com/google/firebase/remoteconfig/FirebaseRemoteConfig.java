// Stand-in for Firebase Remote Config (a remote service that can't be had here): fetching
// succeeds at once with nothing new, so every key keeps its default value, false.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /** Activates the last fetched values; a fetch here never brings any, so nothing changes. */
    public boolean activateFetched() {
        return false;
    }

    public boolean getBoolean(String key) {
        // No value is ever fetched and the app sets no defaults: the default of a boolean key.
        return false;
    }
}
