// Stand-in for a Play services callback (obfuscated name an) that is released once it is done.
package com.google.android.gms.b;

public interface an {
    void a();
}
