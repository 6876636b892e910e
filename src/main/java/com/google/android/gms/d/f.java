/*
 * Abstract base that builds a template c_2 from itself and the clock, marked through the
 * template's k(). j() returns a copy of the template after passing it to each d in list order; k()
 * returns the template itself.
 */
package com.google.android.gms.d;

import com.google.android.gms.c.ks;
import com.google.android.gms.common.internal.bj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class f<T extends f> {

    private final List<d> c;
    private final g b;
    protected final c_2 a;

    protected f(g owner, ks clock) {
        bj.a(owner);

        this.b = owner;
        this.c = new ArrayList<d>();

        c_2 instance = new c_2(this, clock);
        instance.k();

        this.a = instance;
    }

    /**
     * Empty hook; h calls it with the instance before its other steps.
     */
    protected void a(c_2 instance) {

    }

    protected void b(c_2 instance) {
        final Iterator<d> iterator = c.iterator();
        while (iterator.hasNext()) {
            final d listener = iterator.next();
            listener.a(this, instance);
        }
    }

    public c_2 j() {
        final c_2 copy = a.a();
        b(copy);
        return copy;
    }

    public c_2 k() {
        return a;
    }

    public List<n> l() {
        return a.c();
    }

    protected g m() {
        return b;
    }

}
