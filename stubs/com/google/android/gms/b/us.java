// Stand-in for Play services' API key (obfuscated name us): equal for the same API.
package com.google.android.gms.b;

public final class us<O> {
    private final com.google.android.gms.common.api.a<O> api;

    us(com.google.android.gms.common.api.a<O> api) {
        this.api = api;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof us && ((us<?>) other).api == api;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(api);
    }
}
