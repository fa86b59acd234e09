/*
 * Its a() passes the inherited d, code 47 and g.aw as text to l.access$12200 on l.a().
 */
package com.igexin.push.core.c;

class ad extends com.igexin.push.b.d {

    final l a;

    ad(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 47, String.valueOf(com.igexin.push.core.g.aw));
    }
}
