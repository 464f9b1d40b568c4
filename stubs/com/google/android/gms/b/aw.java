// Stand-in for Play services' looper executor (obfuscated name aw): runs each task on its Looper's Handler.
package com.google.android.gms.b;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class aw implements Executor {
    private final Handler handler;

    public aw(Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
