// Stand-in for Play services' API client hub (obfuscated name t): what the connectionless client m
// tells it, kept for whoever asks.
package com.google.android.gms.b;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;
import java.util.Set;

public class t {
    public Set<String> d = Collections.emptySet();
    public final at i = new at();
    private final int sessionId;
    boolean connected;
    ConnectionResult failure;

    public t(int sessionId) {
        this.sessionId = sessionId;
    }

    public int k() {
        return sessionId;
    }

    // Connected.
    public void a(Bundle connectionHint) {
        connected = true;
        failure = null;
    }

    // Failed to connect.
    public void a(ConnectionResult result) {
        connected = false;
        failure = result;
    }
}
