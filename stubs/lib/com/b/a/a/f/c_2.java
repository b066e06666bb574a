// Replacement for DBFlow 2's com.raizlabs.android.dbflow.structure.BaseModel, written from its subclass PlaylistEntryData: each call goes to the model's adapter.
package com.b.a.a.f;

import com.b.a.a.b.d_2;

public abstract class c_2 implements h {
    @SuppressWarnings({"unchecked", "rawtypes"})
    private i<h> adapter() {
        return (i) d_2.e(getClass());
    }

    @Override
    public void d_() {
        if (k()) {
            adapter().c(this);
        } else {
            adapter().b(this);
        }
    }

    @Override
    public void j() {
        adapter().d(this);
    }

    @Override
    public boolean k() {
        return adapter().f(this);
    }
}
