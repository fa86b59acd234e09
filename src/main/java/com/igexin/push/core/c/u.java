/*
 * Its a() passes the inherited d, code 16 and g.P as text to l.access$12200 on l.a().
 */
package com.igexin.push.core.c;

class u extends com.igexin.push.b.d {

    final l a;

    u(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 16, String.valueOf(com.igexin.push.core.g.P));
    }
}
