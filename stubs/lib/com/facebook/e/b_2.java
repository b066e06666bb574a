// Stand-in for Fresco's com.facebook.datasource.BaseDataSubscriber under its obfuscated name b_2: the real callbacks call the obfuscated ones.
package com.facebook.e;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

public abstract class b_2<T> extends BaseDataSubscriber<Object> {
    /** onNewResultImpl(DataSource) */
    protected abstract void e(c_2<T> dataSource);

    /** onFailureImpl(DataSource) */
    protected abstract void f(c_2<T> dataSource);

    @Override
    protected void onNewResultImpl(DataSource<Object> dataSource) {
        e(new c_2<T>(dataSource));
    }

    @Override
    protected void onFailureImpl(DataSource<Object> dataSource) {
        f(new c_2<T>(dataSource));
    }
}
