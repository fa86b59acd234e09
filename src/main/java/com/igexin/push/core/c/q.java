/*
 * Its a() passes code 51 and the long a as decimal text, for example "1500", to l.access$12200.
 */
package com.igexin.push.core.c;

class q extends com.igexin.push.b.d {

    final l b;
    final long a;

    q(l owner, long value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 51, String.valueOf(this.a));
    }
}
