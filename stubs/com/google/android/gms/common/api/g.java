// Stand-in for Play services' API call result type (obfuscated name g).
package com.google.android.gms.common.api;

public interface g {
}
