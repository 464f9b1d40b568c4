// Stand-in for Play services' tracker of API calls under way (obfuscated name at).
package com.google.android.gms.b;

import java.util.HashSet;
import java.util.Set;

public class at {
    final Set<f.a<?, ?>> calls = new HashSet<>();

    // What a call holds while it is tracked.
    public interface b {
    }

    public void a(f.a<?, ?> call) {
        calls.add(call);
    }
}
