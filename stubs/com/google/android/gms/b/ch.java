// Stand-in for Play services' sign-in options type (decompiled name ch).
package com.google.android.gms.b;

public interface ch {
}
