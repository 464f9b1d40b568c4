/*
 * Robolectric tests for the client type m. Each test registers APIs through api(), builds m
 * through connect() and checks its state and the hub t passed to it. api() fills maps that every
 * later connect() passes in, so each API made in a test before a connect belongs to that client.
 * JUnit makes a new instance per test, so the maps and the hub start empty each time. Tests that
 * expect success call installPlayServices() before connect(); the others leave that package
 * missing.
 */
package com.google.android.gms.b;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.a;
import com.google.android.gms.common.internal.o;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionlessClientTest {
    /**
     * Keyed by each API's c() value. The stub stored there answers e() with the API's sign-in flag
     * and d() with false.
     */
    private final Map<a.d<?>, a.f> clients = new HashMap<>();
    private final Map<a<?>, Boolean> optional = new HashMap<>();
    /**
     * Holds scope settings only for the APIs a test adds by hand; the required scope comes from
     * the set given to o in connect().
     */
    private final Map<a<?>, o.a> optionalSettings = new HashMap<>();
    private final t hub = new t(7);

    /**
     * Each call adds a fresh API with the given priority to clients and optional, so APIs
     * accumulate across calls within one test.
     */
    private a<Object> api(int priority, boolean isOptional, final boolean requiresSignIn) {
        a<Object> api = new a<>(new a.b<a.f, Object>(priority), new a.d<a.f>());
        clients.put(api.c(), new a.f() {
            public boolean e() {
                return requiresSignIn;
            }

            public boolean d() {
                return false;
            }
        });
        optional.put(api, isOptional);
        return api;
    }

    private m connect(boolean autoManage) {
        m client = new m(RuntimeEnvironment.getApplication(), new ReentrantLock(), Looper.getMainLooper(),
                new com.google.android.gms.common.m(), clients, new o(Collections.singleton("required"), optionalSettings),
                optional, null, new ArrayList<i>(), hub, autoManage);
        // Idling the main looper runs any work a() queued there, so the results are settled before
        // the assertions read them.
        client.a();
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    /**
     * Installs a package named com.google.android.gms in the shadow package manager; without this
     * call the connect tests see the failure path.
     */
    private static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    @Test
    public void connectsWhenEveryClientIsAvailableAndSetsTheHubsScopes() {
        installPlayServices();
        api(1, false, false);
        // The optional API's scope set joins the required one, and the test expects the hub to end
        // up holding both.
        optionalSettings.put(api(2, true, false), new o.a(Collections.singleton("optional")));
        m client = connect(false);
        assertTrue(client.c());
        assertTrue(hub.connected);
        assertEquals(new HashSet<>(Arrays.asList("required", "optional")), hub.d);
    }

    @Test
    public void failsWithTheBlockingResultOfTheLowestPriorityWithoutPlayServices() {
        api(2, false, false);
        a<Object> first = api(1, false, false);
        // Sign-in required has no resolution and is not user-resolvable: an optional API does not block.
        a<Object> optionalSignIn = api(0, true, true);
        m client = connect(false);
        assertFalse(client.c());
        assertEquals(4, client.a(optionalSignIn).c());
        // Of the two blocking APIs, priority 1 wins over priority 2: the hub holds the very result
        // object stored for first.
        assertEquals(1, hub.failure.c());
        assertSame(client.a(first), hub.failure);
        assertTrue(hub.failure.a());
    }

    /**
     * A call that only records that run was reached, so a test can tell whether the client
     * executed it.
     */
    static class Call extends f.a<com.google.android.gms.common.api.g, a.f> {
        boolean ran;

        Call(a<?> api) {
            // c() gives a.d<?>, so an unchecked cast is needed to match the parent's type
            // parameter.
            super((a.d<a.f>) api.c());
        }

        @Override
        protected void run(a.f client) {
            ran = true;
        }
    }

    @Test
    public void executeFailsSignInRequiredCallsWhenAutoManagedElseTracksAndRunsThem() {
        installPlayServices();
        a<Object> signIn = api(1, false, true);
        a<Object> available = api(2, false, false);
        m client = connect(true);

        // With auto-manage on, a call for a sign-in API comes back failed with code 4, never runs
        // and is not added to the hub's tracked calls.
        Call refused = client.a(new Call(signIn));
        assertEquals(4, refused.failure.code);
        assertFalse(refused.ran);
        assertFalse(hub.i.calls.contains(refused));

        // A call for an API without sign-in runs at once, has no failure and is tracked.
        Call accepted = client.a(new Call(available));
        assertTrue(accepted.ran);
        assertNull(accepted.failure);
        assertTrue(hub.i.calls.contains(accepted));

        // A second client over the same maps, with auto-manage off, runs the same sign-in call
        // anyway.
        Call notAutoManaged = connect(false).a(new Call(signIn));
        assertTrue(notAutoManaged.ran);
    }

    @Test
    public void disconnectForgetsTheResults() {
        installPlayServices();
        a<Object> only = api(1, false, false);
        m client = connect(false);
        assertEquals(ConnectionResult.a, client.a(only));
        // After b() the test expects c() to be false and no stored result for the API.
        client.b();
        assertFalse(client.c());
        assertNull(client.a(only));
    }
}
