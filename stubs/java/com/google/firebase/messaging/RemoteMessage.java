// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message carrying a data map.
// (The real one is built from a Bundle; this one from the data map itself.)
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
