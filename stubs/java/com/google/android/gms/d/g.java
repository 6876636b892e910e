// Stand-in for Google Play services' measurement service (ProGuard name g), used by the project's own
// com/google/android/gms/d files: c_2.e() submits a measurement here; it is stamped and then, on the
// main looper, h runs the holder's hook, the callbacks in c, and b(), which hands it to its transports.
package com.google.android.gms.d;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class g {
    final List<m> c = new CopyOnWriteArrayList<m>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    void a(c_2 instance) {
        // The holder's template (j() true) is never sent; f.j() hands out copies for that.
        if (instance.j()) throw new IllegalStateException("the template measurement can't be submitted");
        instance.g();
        handler.post(new h(this, instance));
    }

    void b(c_2 instance) {
        for (n transport : instance.c()) transport.a(instance);
    }
}
