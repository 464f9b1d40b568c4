/*
 * Connects a group of API clients through one shared availability check and tracks the outcome per
 * client key. The constructor wraps each required client in an l and works out whether partial
 * sign-in is allowed. a() starts the check, and AvailabilityListener turns its result into the
 * connectionResults map plus a single blocking failure. If nothing blocks, queued calls are
 * dispatched and the hub is told the connection succeeded; otherwise started is cleared and the
 * failure is passed to the hub. The inner class b merges a second result map p into the same
 * state, and shared state is changed only while holding lock.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public class m implements ab {

    /**
     * Set by a() and cleared by b() or by a blocking failure; while it is false, a() may start
     * again and both listeners drop late results.
     */
    private boolean started;
    /**
     * Stays null until the first availability result arrives, so c() is false and a(key) returns
     * null before then.
     */
    private Map<us<?>, ConnectionResult> connectionResults;
    /**
     * Results gathered by the inner b; merged into connectionResults there if already connected,
     * or by AvailabilityListener if it arrives later.
     */
    private Map<us<?>, ConnectionResult> p;
    private b q;
    /**
     * Non-null after a result that blocks connection; c() stays false until a() clears it.
     */
    private ConnectionResult connectionFailure;
    private final Map<com.google.android.gms.common.api.a.d<?>, l<?>> clients = new HashMap<>();
    /**
     * Holds only the wrappers whose client d() returned true; the inner b sizes and fills p from
     * this map.
     */
    private final Map<com.google.android.gms.common.api.a.d<?>, l<?>> b = new HashMap<>();
    /**
     * Drained in order by completeConnection on success, or completed through a(null) and e() by
     * b().
     */
    private final Queue<f.a<?, ?>> pendingCalls = new LinkedList<>();
    private final Lock lock;
    private final Looper looper;
    private final Condition connectionCondition;
    private final com.google.android.gms.common.m availabilityChecker;
    private final t hub;
    private final Map<com.google.android.gms.common.api.a<?>, Boolean> optionalApis;
    private final com.google.android.gms.common.internal.o settings;
    private final boolean autoManage;
    private final boolean partialConnectionAllowed;
    private final x apiManager;

    /**
     * Builds one l per required client and sets partialConnectionAllowed from the sign-in flags of
     * every required client.
     */
    public m(Context ctx, Lock lock, Looper looper, com.google.android.gms.common.m availabilityChecker,
            Map<com.google.android.gms.common.api.a.d<?>, com.google.android.gms.common.api.a.f> requiredApis,
            com.google.android.gms.common.internal.o settings, Map<com.google.android.gms.common.api.a<?>, Boolean> optionalApis,
            com.google.android.gms.common.api.a.b<? extends cg, ch> clientBuilder, ArrayList<i> apiClientInfos, t hub, boolean autoManage) {
        this.lock = lock;
        this.looper = looper;
        this.connectionCondition = lock.newCondition();
        this.availabilityChecker = availabilityChecker;
        this.hub = hub;
        this.optionalApis = optionalApis;
        this.settings = settings;
        this.autoManage = autoManage;
        Map apisByKey = new HashMap<>();

        // Indexes the optional APIs by their c() key so that each required entry below can find
        // its api.
        for (com.google.android.gms.common.api.a<?> next : optionalApis.keySet()) {
            apisByKey.put(next.c(), next);
        }

        Map infoByApi = new HashMap<>();

        for (i apiClientInfo : apiClientInfos) {
            infoByApi.put(apiClientInfo.a, apiClientInfo);
        }

        // anySignIn and allSignIn track whether some or all clients report e(); requiredSignIn
        // records an e() client whose api is mapped to false in optionalApis.
        boolean anySignIn = false;
        boolean allSignIn = true;
        boolean requiredSignIn = false;

        for (Map.Entry<com.google.android.gms.common.api.a.d<?>, com.google.android.gms.common.api.a.f> entry : requiredApis.entrySet()) {
            com.google.android.gms.common.api.a api = (com.google.android.gms.common.api.a) apisByKey.get(entry.getKey());
            com.google.android.gms.common.api.a.f client = entry.getValue();

            if (client.e()) {
                if (!this.optionalApis.get(api).booleanValue()) {
                    requiredSignIn = true;
                }

                anySignIn = true;
            } else {
                allSignIn = false;
            }

            i info = (i) infoByApi.get(api);
            l value = new l<>(ctx, api, looper, client, info, settings, clientBuilder);
            this.clients.put(entry.getKey(), value);

            // Only clients reporting d() also join map b.
            if (client.d()) {
                this.b.put(entry.getKey(), value);
            }
        }

        // Example: clients with e() true, false, true, where both e() clients are mapped to true,
        // give true; if every client had e() true, or one e() client were mapped to false, it
        // would be false.
        this.partialConnectionAllowed = anySignIn && !allSignIn && !requiredSignIn;
        this.apiManager = x.a();
    }

    /**
     * Returns null before any results arrive or when the key has no wrapper; otherwise returns the
     * result stored under the wrapper's b() key.
     */
    private ConnectionResult a(com.google.android.gms.common.api.a.d<?> key) {
        this.lock.lock();

        try {
            l clientWrapper = this.clients.get(key);
            if (this.connectionResults == null || clientWrapper == null) {
                return null;
            }

            return this.connectionResults.get(clientWrapper.b());
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * True only for an unsuccessful result on an optional client that reports e(), where the
     * availability checker accepts the result code; such results are replaced by
     * ConnectionResult(16) so they do not block.
     */
    private boolean skipsOptionalSignIn(l<?> clientWrapper, ConnectionResult result) {
        return !result.b() && !result.a() && this.optionalApis.get(clientWrapper.a()).booleanValue() && clientWrapper.f().e() && this.availabilityChecker.a(result.c());
    }

    /**
     * Used only when autoManage is set; a stored code of 4 completes the call at once with a
     * code-4 Status and stops dispatch.
     */
    private <T extends f.a<? extends com.google.android.gms.common.api.g, ? extends com.google.android.gms.common.api.a.c>> boolean failIfSignInRequired(T t) {
        com.google.android.gms.common.api.a.d key = t.b();
        ConnectionResult availability = this.a(key);
        if (availability != null && availability.c() == 4) {
            // The wrapper lookup cannot return null here, because a(key) only yields a result when
            // a wrapper exists for the key.
            t.a(new Status(4, null, this.apiManager.a(this.clients.get(key).b(), this.hub.k())));
            return true;
        }

        return false;
    }

    /**
     * Called while lock is already held, and a(key) locks again, so this relies on lock being
     * reentrant.
     */
    private void updateScopes() {
        if (this.settings == null) {
            this.hub.d = Collections.emptySet();
            return;
        }

        // Starts from a copy of the base scope set and adds each API's extra scopes only when that
        // API's stored result passes b().
        Set set = new HashSet<>(this.settings.c());
        Map map = this.settings.e();
        for (com.google.android.gms.common.api.a api : (Set<com.google.android.gms.common.api.a>) map.keySet()) {
            ConnectionResult result = this.a(api);
            if (result != null && result.b()) {
                set.addAll(((com.google.android.gms.common.internal.o.a) map.get(api)).a);
            }
        }

        this.hub.d = set;
    }

    /**
     * Runs under lock after the failure check, so queued calls are dispatched before the hub is
     * told the connection is complete.
     */
    private void completeConnection() {
        while (!this.pendingCalls.isEmpty()) {
            this.a(this.pendingCalls.remove());
        }

        this.hub.a((Bundle) null);
    }

    // Picks the blocking failure of the client with the lowest priority value; with autoManage set,
    // sign-in-required failures are ranked separately and only win over a worse-ranked other failure.
    private ConnectionResult getBlockingFailure() {
        ConnectionResult bestResult = null;
        ConnectionResult signInResult = null;
        int bestPriority = 0;
        int signInPriority = 0;
        for (l<?> clientWrapper : this.clients.values()) {
            com.google.android.gms.common.api.a<?> api = clientWrapper.a();
            us<?> apiKey = clientWrapper.b();
            ConnectionResult result = this.connectionResults.get(apiKey);
            // Skips results that pass b(), and also optional APIs whose failure fails a() and is
            // not accepted by the checker; such clients never block.
            if (result.b() || this.optionalApis.get(api).booleanValue() && !result.a() && !this.availabilityChecker.a(result.c())) {
                continue;
            }

            if (result.c() == 4 && this.autoManage) {
                int priority = api.a().a();
                // The strict comparison keeps the first result seen when priorities tie.
                if (signInResult != null && signInPriority <= priority) {
                    continue;
                }

                signInResult = result;
                signInPriority = priority;
                continue;
            }

            int priority = api.a().a();
            if (bestResult != null && bestPriority <= priority) {
                continue;
            }

            bestResult = result;
            bestPriority = priority;
        }

        // Example: best priority 3 and sign-in priority 1 return the sign-in result; if there is
        // no other failure, bestResult is null and null is returned even when a sign-in failure
        // exists.
        if (bestResult != null && signInResult != null && bestPriority > signInPriority) {
            return signInResult;
        }

        return bestResult;
    }

    /**
     * With autoManage set, a client whose stored code is 4 completes the call with a failure
     * Status instead of dispatching it; otherwise the call is handed to hub.i and then passed to
     * the client wrapper for its key.
     */
    @Override
    public <A extends com.google.android.gms.common.api.a.c, T extends f.a<? extends com.google.android.gms.common.api.g, A>> T a(T t) {
        com.google.android.gms.common.api.a.d key = t.b();
        if (this.autoManage && this.failIfSignInRequired(t)) {
            return t;
        }

        this.hub.i.a(t);
        return this.clients.get(key).a(t);
    }

    public ConnectionResult a(com.google.android.gms.common.api.a<?> api) {
        return this.a(api.c());
    }

    /**
     * Repeated calls do nothing until b() or a blocking failure clears started; earlier results
     * are cleared before a new check is requested.
     */
    @Override
    public void a() {
        this.lock.lock();
        try {
            if (this.started) {
                return;
            }

            this.started = true;
            this.connectionResults = null;
            this.p = null;
            this.q = null;
            this.connectionFailure = null;
            this.apiManager.c();
            // The listener is posted on this looper and runs later under lock, so calls made just
            // after a() still see connectionResults as null.
            this.apiManager.a(this.clients.values()).a(new aw(this.looper), new AvailabilityListener());
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void a(String s, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] array) {
    }

    /**
     * Clears every result, releases q if present and fails each queued call, so nothing queued
     * outlives the disconnect.
     */
    @Override
    public void b() {
        this.lock.lock();
        try {
            this.started = false;
            this.connectionResults = null;
            this.p = null;
            if (this.q != null) {
                this.q.a();
                this.q = null;
            }

            this.connectionFailure = null;
            while (!this.pendingCalls.isEmpty()) {
                f.a<?, ?> pendingCall = this.pendingCalls.remove();
                pendingCall.a((at.b) null);
                pendingCall.e();
            }

            // Wakes any thread waiting on connectionCondition so it sees the disconnected state
            // instead of waiting for a result.
            this.connectionCondition.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Connected means results have arrived and no blocking failure was recorded.
     */
    @Override
    public boolean c() {
        this.lock.lock();
        try {
            if (this.connectionResults != null && this.connectionFailure == null) {
                return true;
            }

            return false;
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void d() {
    }

    /**
     * Handles the second result set, which fills p from map b; unlike AvailabilityListener it
     * never sets connectionFailure.
     */
    private class b implements com.google.android.gms.c.a<Void> {

        m a;

        private an b;

        void a() {
            this.b.a();
        }

        @Override
        public void a(com.google.android.gms.c.b<Void> task) {
            a.lock.lock();
            try {
                if (!a.started) {
                    this.b.a();
                    return;
                }

                // On success every b-map client gets ConnectionResult.a; an exception of type m
                // gives per-client results, filtered through skipsOptionalSignIn when partial
                // connection is allowed.
                if (task.a()) {
                    a.p = new ArrayMap<>(a.b.size());
                    for (l clientWrapper : a.b.values()) {
                        a.p.put(clientWrapper.b(), ConnectionResult.a);
                    }
                } else if (task.b() instanceof com.google.android.gms.common.api.m) {
                    com.google.android.gms.common.api.m exception = (com.google.android.gms.common.api.m) task.b();
                    if (a.partialConnectionAllowed) {
                        a.p = new ArrayMap<>(a.b.size());
                        for (l clientWrapper : a.b.values()) {
                            us apiKey = clientWrapper.b();
                            ConnectionResult result = exception.a(clientWrapper);
                            if (a.skipsOptionalSignIn(clientWrapper, result)) {
                                result = new ConnectionResult(16);
                            }

                            a.p.put(apiKey, result);
                        }
                    } else {
                        a.p = exception.a();
                    }
                } else {
                    Log.e("ConnectionlessGAC", "Unexpected availability exception", task.b());
                    a.p = Collections.emptyMap();
                }

                // Only merges now if the main results already arrived without failure; otherwise
                // AvailabilityListener merges p when it runs.
                if (a.c()) {
                    a.connectionResults.putAll(a.p);
                    if (a.getBlockingFailure() == null) {
                        a.updateScopes();
                        a.completeConnection();
                        a.connectionCondition.signalAll();
                    }
                }

                // Also reached through the early return above, so this.b.a() runs whether or not
                // the results are used.
                this.b.a();
            } finally {
                a.lock.unlock();
            }
        }
    }

    /**
     * Handles the main availability result, turns it into connectionResults and connectionFailure,
     * then either completes or fails the connection.
     */
    private class AvailabilityListener implements com.google.android.gms.c.a<Void> {

        @Override
        public void a(com.google.android.gms.c.b<Void> task) {
            m.this.lock.lock();
            try {
                if (!m.this.started) {
                    return;
                }

                // Success marks every client with ConnectionResult.a and leaves connectionFailure
                // null.
                if (task.a()) {
                    m.this.connectionResults = new ArrayMap<>(m.this.clients.size());
                    for (l clientWrapper : m.this.clients.values()) {
                        m.this.connectionResults.put(clientWrapper.b(), ConnectionResult.a);
                    }
                } else {
                    if (task.b() instanceof com.google.android.gms.common.api.m) {
                        com.google.android.gms.common.api.m exception = (com.google.android.gms.common.api.m) task.b();
                        if (m.this.partialConnectionAllowed) {
                            m.this.connectionResults = new ArrayMap<>(m.this.clients.size());
                            for (l clientWrapper : m.this.clients.values()) {
                                us apiKey = clientWrapper.b();
                                ConnectionResult result = exception.a(clientWrapper);
                                if (m.this.skipsOptionalSignIn(clientWrapper, result)) {
                                    result = new ConnectionResult(16);
                                }

                                m.this.connectionResults.put(apiKey, result);
                            }
                        } else {
                            m.this.connectionResults = exception.a();
                        }

                        // A failure is recorded only if getBlockingFailure finds a result that
                        // blocks; optional or skipped failures still allow connection.
                        m.this.connectionFailure = m.this.getBlockingFailure();
                    } else {
                        Log.e("ConnectionlessGAC", "Unexpected availability exception", task.b());
                        // Any other exception type leaves no per-client results and blocks the
                        // connection with ConnectionResult(8).
                        m.this.connectionResults = Collections.emptyMap();
                        m.this.connectionFailure = new ConnectionResult(8);
                    }
                }

                // Results already gathered by the inner b override entries for the same keys, so
                // the failure is worked out again over the merged map.
                if (m.this.p != null) {
                    m.this.connectionResults.putAll(m.this.p);
                    m.this.connectionFailure = m.this.getBlockingFailure();
                }

                if (m.this.connectionFailure == null) {
                    m.this.updateScopes();
                    m.this.completeConnection();
                } else {
                    // Clearing started lets a later a() call retry, and the hub receives the
                    // chosen failure.
                    m.this.started = false;
                    m.this.hub.a(m.this.connectionFailure);
                }

                // Runs on both success and failure, so threads waiting on connectionCondition
                // always wake after a result.
                m.this.connectionCondition.signalAll();
            } finally {
                m.this.lock.unlock();
            }
        }
    }

}
