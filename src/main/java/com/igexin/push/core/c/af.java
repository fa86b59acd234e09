/*
 * Its a() passes the inherited d, code 52 and the string a unchanged to l.access$12200.
 */
package com.igexin.push.core.c;

class af extends com.igexin.push.b.d {

    final l b;
    final String a;

    af(l owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 52, this.a);
    }
}
