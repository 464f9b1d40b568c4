// Stand-in for Play services' client callbacks (obfuscated name i): a is the API they are for.
package com.google.android.gms.b;

public class i {
    public final com.google.android.gms.common.api.a<?> a;

    public i(com.google.android.gms.common.api.a<?> api) {
        this.a = api;
    }
}
