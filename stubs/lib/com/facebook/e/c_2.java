// Stand-in for Fresco's com.facebook.datasource.DataSource under its obfuscated name c_2: wraps the real data source and hands each call on to it.
package com.facebook.e;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;

import java.util.concurrent.Executor;

public final class c_2<T> {
    public final DataSource<?> real;

    public c_2(DataSource<?> real) {
        this.real = real;
    }

    /** isClosed() */
    public boolean a() {
        return real.isClosed();
    }

    /** isFinished() */
    public boolean b() {
        return real.isFinished();
    }

    /** getResult(): a CloseableReference comes back under its stand-in type. */
    @SuppressWarnings("unchecked")
    public T d() {
        Object result = real.getResult();
        return (T) (result instanceof CloseableReference
                ? com.facebook.d.i.a_2.of((CloseableReference<?>) result) : result);
    }

    /** close() */
    public boolean h() {
        return real.close();
    }

    /** subscribe(DataSubscriber, Executor) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(b_2<T> subscriber, Executor executor) {
        ((DataSource) real).subscribe(subscriber, executor);
    }
}
