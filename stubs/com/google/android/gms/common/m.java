// Stand-in for Play services' availability checker (obfuscated name m).
package com.google.android.gms.common;

public class m {
    // Whether the user can resolve that error code: service missing, update required, disabled, invalid.
    public boolean a(int code) {
        return code == 1 || code == 2 || code == 3 || code == 9;
    }
}
