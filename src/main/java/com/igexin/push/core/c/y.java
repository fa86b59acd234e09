/*
 * Subclass of com.igexin.push.b.d whose a() converts a with l.access$12400 and passes it to
 * l.access$12300 with code 30.
 */
package com.igexin.push.core.c;

class y extends com.igexin.push.b.d {

    final l b;
    final String a;

    y(l owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        l.access$12300(l.a(), this.d, 30, l.access$12400(this.b, this.a));
    }
}
