/*
 * Its a() passes the inherited d, code 48 and g.C to l.access$12200.
 */
package com.igexin.push.core.c;

class n extends com.igexin.push.b.d {

    final l a;

    n(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 48, com.igexin.push.core.g.C);
    }
}
