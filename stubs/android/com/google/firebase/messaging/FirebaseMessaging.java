// Stand-in for Firebase Cloud Messaging: hands out this installation's registration token, a
// random one made once per process. Messages are handed to the app's FirebaseMessagingService by
// whoever stands in for the phone.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String mToken = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return new Task<>(mToken, null);
    }
}
