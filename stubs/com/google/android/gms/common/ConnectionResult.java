// Stand-in for Play services' ConnectionResult: an error code and its resolution, if any.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    public static final ConnectionResult a = new ConnectionResult(0);
    private final int code;
    private final PendingIntent resolution;

    public ConnectionResult(int code) {
        this(code, null);
    }

    public ConnectionResult(int code, PendingIntent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    // Has a resolution.
    public boolean a() {
        return resolution != null;
    }

    // Is a success.
    public boolean b() {
        return code == 0;
    }

    public int c() {
        return code;
    }

    public PendingIntent d() {
        return resolution;
    }
}
