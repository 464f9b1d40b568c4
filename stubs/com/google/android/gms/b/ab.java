// Stand-in for Play services' API client connection interface (obfuscated name ab): the calls that
// the connectionless client m answers.
package com.google.android.gms.b;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public interface ab {
    <A extends com.google.android.gms.common.api.a.c, T extends f.a<? extends com.google.android.gms.common.api.g, A>> T a(T t);

    void a();

    void a(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    void b();

    boolean c();

    void d();
}
