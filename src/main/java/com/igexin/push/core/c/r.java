package com.igexin.push.core.c;

class r extends com.igexin.push.b.d {

    final l a;

    r(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 11, String.valueOf(com.igexin.push.core.g.K));
    }
}
