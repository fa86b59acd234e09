/*
 * Its a() passes the inherited d, code 6 and g.H as text to l.access$12200 on l.a().
 */
package com.igexin.push.core.c;

class ac extends com.igexin.push.b.d {

    final l a;

    ac(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 6, String.valueOf(com.igexin.push.core.g.H));
    }
}
