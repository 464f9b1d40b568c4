// Stand-in for Play services' sign-in client type (obfuscated name cg).
package com.google.android.gms.b;

public interface cg extends com.google.android.gms.common.api.a.f {
}
