/*
 * Its a() passes code 40 and the boolean a, as the text "true" or "false", to l.access$12200.
 */
package com.igexin.push.core.c;

class ae extends com.igexin.push.b.d {

    final l b;
    final boolean a;

    ae(l owner, boolean enabled) {
        this.b = owner;
        this.a = enabled;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 40, String.valueOf(this.a));
    }
}
