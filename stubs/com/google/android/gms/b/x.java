// Stand-in for Play services' API manager (obfuscated name x). It checks each client's availability
// on this device: nobody signs in here, so a client that requires sign-in is SIGN_IN_REQUIRED;
// without the Play services package a client is SERVICE_MISSING; else it is available.
package com.google.android.gms.b;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.ArrayMap;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class x {
    private static final x instance = new x();
    private final Map<us<?>, ConnectionResult> lastResults = new HashMap<>();

    public static x a() {
        return instance;
    }

    // Drops what the last check found.
    public void c() {
        lastResults.clear();
    }

    public com.google.android.gms.c.b<Void> a(Iterable<? extends l<?>> clients) {
        Map<us<?>, ConnectionResult> results = new ArrayMap<>();
        boolean allAvailable = true;
        for (l<?> client : clients) {
            ConnectionResult result = check(client);
            results.put(client.b(), result);
            allAvailable &= result.b();
        }
        lastResults.putAll(results);
        return new com.google.android.gms.c.b<>(allAvailable ? null : new com.google.android.gms.common.api.m(results));
    }

    // The resolution of that key's last result, if any.
    public PendingIntent a(us<?> key, int sessionId) {
        ConnectionResult result = lastResults.get(key);
        return result == null ? null : result.d();
    }

    private static ConnectionResult check(l<?> client) {
        if (client.f().e()) {
            return new ConnectionResult(4);
        }
        try {
            client.context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.a;
        } catch (PackageManager.NameNotFoundException e) {
            Intent install = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
            return new ConnectionResult(1, PendingIntent.getActivity(client.context, 0, install, PendingIntent.FLAG_IMMUTABLE));
        }
    }
}
