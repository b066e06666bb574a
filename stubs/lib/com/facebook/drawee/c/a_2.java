// Stand-in for Fresco's com.facebook.drawee.controller.AbstractDraweeController under its obfuscated name a_2: carries the real controller that the builder built.
package com.facebook.drawee.c;

import com.facebook.drawee.controller.AbstractDraweeController;

public final class a_2 {
    public final AbstractDraweeController<?, ?> real;

    public a_2(AbstractDraweeController<?, ?> real) {
        this.real = real;
    }
}
