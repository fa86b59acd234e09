/*
 * Its a() passes the inherited d, code 15 and g.O as text to l.access$12200 on l.a().
 */
package com.igexin.push.core.c;

class t extends com.igexin.push.b.d {

    final l a;

    t(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 15, String.valueOf(com.igexin.push.core.g.O));
    }
}
