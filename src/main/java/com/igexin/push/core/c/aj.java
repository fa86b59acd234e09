/*
 * Its a() fetches l.a() once and makes four calls in order: code 2 with g.A via l.access$12200,
 * then codes 1 and 20 with g.t and g.u via l.access$12400 and l.access$12300, then the owner's
 * h().
 */
package com.igexin.push.core.c;

class aj extends com.igexin.push.b.d {

    final l a;

    aj(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l instance = l.a();
        l.access$12200(instance, this.d, 2, com.igexin.push.core.g.A);
        l.access$12300(instance, this.d, 1, l.access$12400(this.a, String.valueOf(com.igexin.push.core.g.t)));
        l.access$12300(instance, this.d, 20, l.access$12400(this.a, com.igexin.push.core.g.u));
        this.a.h();
    }
}
