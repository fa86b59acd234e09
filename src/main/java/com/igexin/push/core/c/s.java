/*
 * Its a() passes the inherited d, code 13 and g.N to l.access$12200.
 */
package com.igexin.push.core.c;

class s extends com.igexin.push.b.d {

    final l a;

    s(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 13, com.igexin.push.core.g.N);
    }
}
