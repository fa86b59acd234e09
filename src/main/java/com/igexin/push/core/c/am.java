/*
 * Its a() passes code 2 with g.A to l.access$12200, then calls f.e() only when f.c() returns null
 * or at most five characters; for example, "abcde" triggers it and "abcdef" does not.
 */
package com.igexin.push.core.c;

class am extends com.igexin.push.b.d {

    final l a;

    am(l owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        l.access$12200(l.a(), this.d, 2, com.igexin.push.core.g.A);
        String value = com.igexin.push.util.f.c();
        if (value == null || value.length() <= 5) {
            com.igexin.push.util.f.e();
        }
    }
}
