/*
 * Its a() encodes g.z with the platform default charset and runs the bytes through
 * EncryptUtils.getBytesEncrypted before passing them to l.access$12300 with code 19.
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class ak extends com.igexin.push.b.d {

    final l a;

    ak(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12300(l.a(), this.d, 19, EncryptUtils.getBytesEncrypted(com.igexin.push.core.g.z.getBytes()));
    }
}
