// Stand-in for Play services' availability exception (obfuscated name m): every key's ConnectionResult.
package com.google.android.gms.common.api;

import com.google.android.gms.b.l;
import com.google.android.gms.b.us;
import com.google.android.gms.common.ConnectionResult;

import java.util.Map;

public class m extends Exception {
    private final Map<us<?>, ConnectionResult> results;

    public m(Map<us<?>, ConnectionResult> results) {
        this.results = results;
    }

    public ConnectionResult a(l<?> client) {
        return results.get(client.b());
    }

    public Map<us<?>, ConnectionResult> a() {
        return results;
    }
}
