// Stand-in for Play services' client settings (obfuscated name o): the required scopes, and each
// optional API's settings with its scopes.
package com.google.android.gms.common.internal;

import java.util.Map;
import java.util.Set;

public class o {
    private final Set<String> requiredScopes;
    private final Map<com.google.android.gms.common.api.a<?>, a> optionalApis;

    public o(Set<String> requiredScopes, Map<com.google.android.gms.common.api.a<?>, a> optionalApis) {
        this.requiredScopes = requiredScopes;
        this.optionalApis = optionalApis;
    }

    public Set<String> c() {
        return requiredScopes;
    }

    public Map<com.google.android.gms.common.api.a<?>, a> e() {
        return optionalApis;
    }

    public static class a {
        public final Set<String> a;

        public a(Set<String> scopes) {
            this.a = scopes;
        }
    }
}
