// Stand-in for Play services' wrapper of one API client (obfuscated name l).
package com.google.android.gms.b;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.internal.o;

public class l<O> {
    final Context context;
    private final a<O> api;
    private final us<O> key;
    private final a.f client;

    public l(Context context, a<O> api, Looper looper, a.f client, i callbacks, o settings,
            a.b<? extends cg, ch> signInClientBuilder) {
        this.context = context;
        this.api = api;
        this.key = new us<>(api);
        this.client = client;
    }

    public a<O> a() {
        return api;
    }

    public us<O> b() {
        return key;
    }

    public a.f f() {
        return client;
    }

    // Runs the call for this client.
    @SuppressWarnings("unchecked")
    public <A extends a.c, T extends f.a<? extends com.google.android.gms.common.api.g, A>> T a(T call) {
        // Runs the call at once on the caller's thread; Play services first queues it until the
        // client connects.
        call.run((A) client);
        return call;
    }
}
