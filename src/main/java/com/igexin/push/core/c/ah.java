/*
 * Its a() passes the inherited d, code 8 and g.I as text to l.access$12200 on l.a().
 */
package com.igexin.push.core.c;

class ah extends com.igexin.push.b.d {

    final l a;

    ah(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 8, String.valueOf(com.igexin.push.core.g.I));
    }
}
