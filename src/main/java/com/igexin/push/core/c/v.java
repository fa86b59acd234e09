/*
 * Its a() passes the inherited d, code 17 and g.R as text to l.access$12200 on l.a().
 */
package com.igexin.push.core.c;

class v extends com.igexin.push.b.d {

    final l a;

    v(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 17, String.valueOf(com.igexin.push.core.g.R));
    }
}
