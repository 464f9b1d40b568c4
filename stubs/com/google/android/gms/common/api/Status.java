// Stand-in for Play services' Status: a status code, its message and its resolution.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status implements g {
    public final int code;
    public final String message;
    public final PendingIntent resolution;

    public Status(int code, String message, PendingIntent resolution) {
        this.code = code;
        this.message = message;
        this.resolution = resolution;
    }
}
