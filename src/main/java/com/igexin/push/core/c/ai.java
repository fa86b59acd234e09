/*
 * Its a() passes the inherited d, code 3 and the string a unchanged to l.access$12200.
 */
package com.igexin.push.core.c;

class ai extends com.igexin.push.b.d {

    final l b;
    final String a;

    ai(l owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 3, this.a);
    }
}
