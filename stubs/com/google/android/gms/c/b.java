// Stand-in for Play services' task (obfuscated name c.b), here always complete: it succeeded, or it
// failed with an exception. A listener is called through its executor.
package com.google.android.gms.c;

import java.util.concurrent.Executor;

public class b<T> {
    private final Exception exception;

    public b(Exception exception) {
        this.exception = exception;
    }

    // Succeeded.
    public boolean a() {
        return exception == null;
    }

    public Exception b() {
        return exception;
    }

    public b<T> a(Executor executor, final a<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(b.this);
            }
        });
        return this;
    }
}
