/*
 * Holds one instance's data: a map from class to one instance of that class, a list of n values,
 * and timestamps read from the ks clock. New instances are built by f with its clock. Copies made
 * by a() get fresh map values, each filled through the old value's a method. g() stamps the time,
 * preferring an override set by a(long), and sets the flag returned by f().
 */
package com.google.android.gms.d;

import com.google.android.gms.c.ks;
import com.google.android.gms.common.internal.bj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class c_2 {

    private final ks b;
    private final f a;
    private final List<n> k;
    private final Map<Class<? extends e>, e> j;
    private boolean c;
    private boolean i;
    private long d;
    private long e;
    private long f;
    private long g;
    private long h;

    c_2(c_2 other) {
        this.a = other.a;
        this.b = other.b;
        this.d = other.d;
        this.e = other.e;
        this.f = other.f;
        this.g = other.g;
        this.h = other.h;
        this.k = new ArrayList<n>(other.k);

        // Copies get new value objects rather than shared ones. c and i are not copied, so they
        // start false.
        this.j = new HashMap<Class<? extends e>, e>(other.j.size());
        for (Map.Entry<Class<? extends e>, e> data : other.j.entrySet()) {
            e newData = c(data.getKey());
            data.getValue().a(newData);
            this.j.put(data.getKey(), newData);
        }
    }

    c_2(f holder, ks clock) {
        bj.a(holder);
        bj.a(clock);

        this.a = holder;
        this.b = clock;
        this.g = 1800000;
        this.h = 3024000000L;
        this.j = new HashMap<Class<? extends e>, e>();
        this.k = new ArrayList<n>();
    }

    /**
     * Needs an accessible no-arg constructor; failures become an IllegalArgumentException that
     * keeps the cause.
     */
    private static <T extends e> T c(Class<T> dataType) {
        try {
            return dataType.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("dataType doesn\'t have default constructor", e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("dataType default constructor is not accessible", e);
        }
    }

    public c_2 a() {
        return new c_2(this);
    }

    /**
     * Returns null when no value of that class is stored, while b(Class) creates one.
     */
    public <T extends e> T a(Class<T> dataType) {
        return (T) j.get(dataType);
    }

    public void a(long timeOverride) {
        e = timeOverride;
    }

    public void a(e dataToAdd) {
        bj.a(dataToAdd);

        Class<? extends e> type = dataToAdd.getClass();
        // Only direct subclasses of e are accepted. The stored instance of that class is created
        // if needed and passed to the value's a method.
        if (type.getSuperclass() != e.class) {
            throw new IllegalArgumentException();
        }

        dataToAdd.a(b(type));
    }

    public <T extends e> T b(Class<T> dataType) {
        e data = j.get(dataType);
        if (data == null) {
            data = c(dataType);
            j.put(dataType, data);
        }
        return (T) data;
    }

    public Collection<e> b() {
        return j.values();
    }

    public List<n> c() {
        return this.k;
    }

    public long d() {
        return d;
    }

    public void e() {
        i().a(this);
    }

    public boolean f() {
        return c;
    }

    void g() {
        f = b.b();
        // An override of 0 means none, so the value from the clock's a() is used.
        if (e != 0) {
            d = e;
        } else {
            d = b.a();
        }

        c = true;
    }

    f h() {
        return a;
    }

    g i() {
        return a.m();
    }

    boolean j() {
        return i;
    }

    void k() {
        i = true;
    }

}
