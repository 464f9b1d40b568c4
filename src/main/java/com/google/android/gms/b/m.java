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

    private boolean n;
    private Map<us<?>, ConnectionResult> o;
    private Map<us<?>, ConnectionResult> p;
    private b q;
    private ConnectionResult r;
    private final Map<com.google.android.gms.common.api.a.d<?>, l<?>> a = new HashMap<>();
    private final Map<com.google.android.gms.common.api.a.d<?>, l<?>> b = new HashMap<>();
    private final Queue<f.a<?, ?>> m_2 = new LinkedList<>();
    private final Lock f;
    private final Looper g;
    private final Condition i;
    private final com.google.android.gms.common.m h;
    private final t e;
    private final Map<com.google.android.gms.common.api.a<?>, Boolean> c;
    private final com.google.android.gms.common.internal.o j;
    private final boolean k;
    private final boolean l;
    private final x d;

    public m(Context ctx, Lock lock, Looper looper, com.google.android.gms.common.m availabilityChecker,
            Map<com.google.android.gms.common.api.a.d<?>, com.google.android.gms.common.api.a.f> requiredApis,
            com.google.android.gms.common.internal.o settings, Map<com.google.android.gms.common.api.a<?>, Boolean> optionalApis,
            com.google.android.gms.common.api.a.b<? extends cg, ch> clientBuilder, ArrayList<i> seed, t hub, boolean autoManage) {
        this.f = lock;
        this.g = looper;
        this.i = lock.newCondition();
        this.h = availabilityChecker;
        this.e = hub;
        this.c = optionalApis;
        this.j = settings;
        this.k = autoManage;
        Map hashMap = new HashMap<>();

        for (com.google.android.gms.common.api.a<?> next : optionalApis.keySet()) {
            hashMap.put(next.c(), next);
        }

        Map hashMap2 = new HashMap<>();

        for (i apiClientInfo : seed) {
            hashMap2.put(apiClientInfo.a, apiClientInfo);
        }

        boolean partialConnectionAllowed = false;
        boolean allSignIn = true;
        boolean optionalSignIn = false;

        for (Map.Entry<com.google.android.gms.common.api.a.d<?>, com.google.android.gms.common.api.a.f> entry : requiredApis.entrySet()) {
            com.google.android.gms.common.api.a api = (com.google.android.gms.common.api.a) hashMap.get(entry.getKey());
            com.google.android.gms.common.api.a.f client = entry.getValue();

            if (client.e()) {
                if (!this.c.get(api).booleanValue()) {
                    optionalSignIn = true;
                }

                partialConnectionAllowed = true;
            } else {
                allSignIn = false;
            }

            i info = (i) hashMap2.get(api);
            l value = new l<>(ctx, api, looper, client, info, settings, clientBuilder);
            this.a.put(entry.getKey(), value);

            if (client.d()) {
                this.b.put(entry.getKey(), value);
            }
        }

        this.l = partialConnectionAllowed && !allSignIn && !optionalSignIn;
        this.d = x.a();
    }

    private ConnectionResult a(com.google.android.gms.common.api.a.d<?> key) {
        this.f.lock();

        try {
            l clientWrapper = this.a.get(key);
            if (this.o == null || clientWrapper == null) {
                return null;
            }

            return this.o.get(clientWrapper.b());
        } finally {
            this.f.unlock();
        }
    }

    private boolean a(l<?> clientWrapper, ConnectionResult result) {
        return !result.b() && !result.a() && this.c.get(clientWrapper.a()).booleanValue() && clientWrapper.f().e() && this.h.a(result.c());
    }

    private <T extends f.a<? extends com.google.android.gms.common.api.g, ? extends com.google.android.gms.common.api.a.c>> boolean b(T t) {
        com.google.android.gms.common.api.a.d key = t.b();
        ConnectionResult availability = this.a(key);
        if (availability != null && availability.c() == 4) {
            t.a(new Status(4, null, this.d.a(this.a.get(key).b(), this.e.k())));
            return true;
        }

        return false;
    }

    private void e() {
        if (this.j == null) {
            this.e.d = Collections.emptySet();
            return;
        }

        Set set = new HashSet<>(this.j.c());
        Map map = this.j.e();
        for (com.google.android.gms.common.api.a api : (Set<com.google.android.gms.common.api.a>) map.keySet()) {
            ConnectionResult result = this.a(api);
            if (result != null && result.b()) {
                set.addAll(((com.google.android.gms.common.internal.o.a) map.get(api)).a);
            }
        }

        this.e.d = set;
    }

    private void f() {
        while (!this.m_2.isEmpty()) {
            this.a(this.m_2.remove());
        }

        this.e.a((Bundle) null);
    }

    // Picks the blocking failure of the client with the lowest priority value; with k set,
    // sign-in-required failures are ranked separately and only win over a worse-ranked other failure.
    private ConnectionResult g() {
        ConnectionResult bestResult = null;
        ConnectionResult signInResult = null;
        int bestPriority = 0;
        int signInPriority = 0;
        for (l<?> clientWrapper : this.a.values()) {
            com.google.android.gms.common.api.a<?> api = clientWrapper.a();
            us<?> apiKey = clientWrapper.b();
            ConnectionResult result = this.o.get(apiKey);
            if (result.b() || this.c.get(api).booleanValue() && !result.a() && !this.h.a(result.c())) {
                continue;
            }

            if (result.c() == 4 && this.k) {
                int priority = api.a().a();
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

        if (bestResult != null && signInResult != null && bestPriority > signInPriority) {
            return signInResult;
        }

        return bestResult;
    }

    @Override
    public <A extends com.google.android.gms.common.api.a.c, T extends f.a<? extends com.google.android.gms.common.api.g, A>> T a(T t) {
        com.google.android.gms.common.api.a.d key = t.b();
        if (this.k && this.b(t)) {
            return t;
        }

        this.e.i.a(t);
        return this.a.get(key).a(t);
    }

    public ConnectionResult a(com.google.android.gms.common.api.a<?> api) {
        return this.a(api.c());
    }

    @Override
    public void a() {
        this.f.lock();
        try {
            if (this.n) {
                return;
            }

            this.n = true;
            this.o = null;
            this.p = null;
            this.q = null;
            this.r = null;
            this.d.c();
            this.d.a(this.a.values()).a(new aw(this.g), new m.a());
        } finally {
            this.f.unlock();
        }
    }

    @Override
    public void a(String s, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] array) {
    }

    @Override
    public void b() {
        this.f.lock();
        try {
            this.n = false;
            this.o = null;
            this.p = null;
            if (this.q != null) {
                this.q.a();
                this.q = null;
            }

            this.r = null;
            while (!this.m_2.isEmpty()) {
                f.a<?, ?> pendingCall = this.m_2.remove();
                pendingCall.a((at.b) null);
                pendingCall.e();
            }

            this.i.signalAll();
        } finally {
            this.f.unlock();
        }
    }

    @Override
    public boolean c() {
        this.f.lock();
        try {
            if (this.o != null && this.r == null) {
                return true;
            }

            return false;
        } finally {
            this.f.unlock();
        }
    }

    @Override
    public void d() {
    }

    private class b implements com.google.android.gms.c.a<Void> {

        m a;

        private an b;

        void a() {
            this.b.a();
        }

        @Override
        public void a(com.google.android.gms.c.b<Void> task) {
            a.f.lock();
            try {
                if (!a.n) {
                    this.b.a();
                    return;
                }

                if (task.a()) {
                    a.p = new ArrayMap<>(a.b.size());
                    for (l clientWrapper : a.b.values()) {
                        a.p.put(clientWrapper.b(), ConnectionResult.a);
                    }
                } else if (task.b() instanceof com.google.android.gms.common.api.m) {
                    com.google.android.gms.common.api.m exception = (com.google.android.gms.common.api.m) task.b();
                    if (a.l) {
                        a.p = new ArrayMap<>(a.b.size());
                        for (l clientWrapper : a.b.values()) {
                            us apiKey = clientWrapper.b();
                            ConnectionResult result = exception.a(clientWrapper);
                            Map map;
                            if (a.a(clientWrapper, result)) {
                                map = a.p;
                                result = new ConnectionResult(16);
                            } else {
                                map = a.p;
                            }

                            map.put(apiKey, result);
                        }
                    } else {
                        a.p = exception.a();
                    }
                } else {
                    Log.e("ConnectionlessGAC", "Unexpected availability exception", task.b());
                    a.p = Collections.emptyMap();
                }

                if (a.c()) {
                    a.o.putAll(a.p);
                    if (a.g() == null) {
                        a.e();
                        a.f();
                        a.i.signalAll();
                    }
                }

                this.b.a();
            } finally {
                a.f.unlock();
            }
        }
    }

    private class a implements com.google.android.gms.c.a<Void> {

        @Override
        public void a(com.google.android.gms.c.b<Void> task) {
            m.this.f.lock();
            try {
                if (!m.this.n) {
                    return;
                }

                if (task.a()) {
                    m.this.o = new ArrayMap<>(m.this.a.size());
                    for (l clientWrapper : m.this.a.values()) {
                        m.this.o.put(clientWrapper.b(), ConnectionResult.a);
                    }
                } else {
                    m owner;
                    ConnectionResult failure;
                    if (task.b() instanceof com.google.android.gms.common.api.m) {
                        com.google.android.gms.common.api.m exception = (com.google.android.gms.common.api.m) task.b();
                        if (m.this.l) {
                            m.this.o = new ArrayMap<>(m.this.a.size());
                            for (l clientWrapper : m.this.a.values()) {
                                us apiKey = clientWrapper.b();
                                ConnectionResult result = exception.a(clientWrapper);
                                Map map;
                                if (m.this.a(clientWrapper, result)) {
                                    map = m.this.o;
                                    result = new ConnectionResult(16);
                                } else {
                                    map = m.this.o;
                                }

                                map.put(apiKey, result);
                            }
                        } else {
                            m.this.o = exception.a();
                        }

                        owner = m.this;
                        failure = m.this.g();
                    } else {
                        Log.e("ConnectionlessGAC", "Unexpected availability exception", task.b());
                        m.this.o = Collections.emptyMap();
                        owner = m.this;
                        failure = new ConnectionResult(8);
                    }

                    owner.r = failure;
                }

                if (m.this.p != null) {
                    m.this.o.putAll(m.this.p);
                    m.this.r = m.this.g();
                }

                if (m.this.r == null) {
                    m.this.e();
                    m.this.f();
                } else {
                    m.this.n = false;
                    m.this.e.a(m.this.r);
                }

                m.this.i.signalAll();
            } finally {
                m.this.f.unlock();
            }
        }
    }

}
