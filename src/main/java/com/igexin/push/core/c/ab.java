/*
 * Its a() passes the inherited d, code 32 and g.M as text to l.access$12200 on l.a().
 */
package com.igexin.push.core.c;

class ab extends com.igexin.push.b.d {

    final l a;

    ab(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 32, String.valueOf(com.igexin.push.core.g.M));
    }
}
