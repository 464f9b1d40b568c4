// Stand-in for Play services' API call (obfuscated name f.a): the key of the client it is for, and
// what becomes of it: run on its client, failed with a Status, or cancelled.
package com.google.android.gms.b;

import com.google.android.gms.common.api.Status;

public class f {

    public abstract static class a<R extends com.google.android.gms.common.api.g, A extends com.google.android.gms.common.api.a.c> {
        private final com.google.android.gms.common.api.a.d<A> key;
        Status failure;
        at.b tracker;
        boolean cancelled;

        protected a(com.google.android.gms.common.api.a.d<A> key) {
            this.key = key;
        }

        // Runs the call on its client.
        protected abstract void run(A client);

        public com.google.android.gms.common.api.a.d<A> b() {
            return key;
        }

        public void a(Status status) {
            failure = status;
        }

        public void a(at.b tracker) {
            this.tracker = tracker;
        }

        public void e() {
            cancelled = true;
        }
    }
}
