/*
 * Runnable that passes the instance to its holder's a hook, then to each element of the owner's c
 * list, then to the owner's b method, in that order.
 */
package com.google.android.gms.d;

import java.util.Iterator;

class h implements Runnable {

    final c_2 a;
    final g b;

    h(g owner, c_2 instance) {
        this.b = owner;
        this.a = instance;
    }

    @Override
    public void run() {
        a.h().a(a);

        final Iterator<m> iterator = b.c.iterator();
        while (iterator.hasNext()) {
            final m callback = iterator.next();
            callback.a(a);
        }

        b.b(a);
    }

}
