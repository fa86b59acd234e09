/*
 * Its a() passes the inherited d, code 18 and g.T as text to l.access$12200 on l.a().
 */
package com.igexin.push.core.c;

class w extends com.igexin.push.b.d {

    final l a;

    w(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 18, String.valueOf(com.igexin.push.core.g.T));
    }
}
