/*
 * Its a() passes code 1 with g.t's text bytes encrypted by EncryptUtils directly, without
 * l.access$12400. It then passes code 20 with g.u run through l.access$12400, and calls
 * com.igexin.push.util.f.a() last.
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class al extends com.igexin.push.b.d {

    final l a;

    al(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12300(l.a(), this.d, 1, EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.g.t).getBytes()));
        l.access$12300(l.a(), this.d, 20, l.access$12400(this.a, com.igexin.push.core.g.u));
        com.igexin.push.util.f.a();
    }
}
