// Replacement for DBFlow 2's com.raizlabs.android.dbflow.structure.Model, written from its implementors (util.reactive.Model, f.c_2).
package com.b.a.a.f;

public interface h {
    /** save: update the row when it exists, insert it otherwise. */
    void d_();

    /** delete */
    void j();

    /** exists */
    boolean k();
}
