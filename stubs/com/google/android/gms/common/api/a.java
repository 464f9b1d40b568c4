// Stand-in for Play services' Api (obfuscated name a): its client key and its client builder.
package com.google.android.gms.common.api;

public class a<O> {
    private final b<?, O> builder;
    private final d<?> key;

    public a(b<?, O> builder, d<?> key) {
        this.builder = builder;
        this.key = key;
    }

    public b<?, O> a() {
        return builder;
    }

    public d<?> c() {
        return key;
    }

    // Any client.
    public interface c {
    }

    // A client: e() whether it requires sign-in, d() whether it is kept in the connectionless client's second map.
    public interface f extends c {
        boolean e();

        boolean d();
    }

    // A client key.
    public static final class d<C extends c> {
    }

    // A client builder: a() its priority, the lowest value first.
    public static class b<T extends f, O> {
        private final int priority;

        public b(int priority) {
            this.priority = priority;
        }

        public int a() {
            return priority;
        }
    }
}
