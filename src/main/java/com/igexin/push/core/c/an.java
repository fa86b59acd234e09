/*
 * Its a() passes the inherited d, code 46 and g.B to l.access$12200.
 */
package com.igexin.push.core.c;

class an extends com.igexin.push.b.d {

    final l a;

    an(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 46, com.igexin.push.core.g.B);
    }
}
