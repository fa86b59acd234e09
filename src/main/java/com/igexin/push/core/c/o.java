/*
 * Its a() passes the inherited d, code 12 and g.L as text to l.access$12200 on l.a().
 */
package com.igexin.push.core.c;

class o extends com.igexin.push.b.d {

    final l a;

    o(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 12, String.valueOf(com.igexin.push.core.g.L));
    }
}
