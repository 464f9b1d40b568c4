// Stand-in for Play services' sign-in options type (obfuscated name ch).
package com.google.android.gms.b;

public interface ch {
}
