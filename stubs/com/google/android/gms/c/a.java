// Stand-in for Play services' task listener (obfuscated name c.a): told once its task is complete.
package com.google.android.gms.c;

public interface a<T> {
    void a(b<T> task);
}
