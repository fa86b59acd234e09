/*
 * Its a() picks code 50 when a is true and 49 otherwise, and passes b after l.access$12400 to
 * l.access$12300.
 */
package com.igexin.push.core.c;

class ag extends com.igexin.push.b.d {

    final l c;
    final boolean a;
    final String b;

    ag(l owner, boolean enabled, String value) {
        this.c = owner;
        this.a = enabled;
        this.b = value;
    }

    @Override
    public void a() {
        l.access$12300(l.a(), this.d, this.a ? 50 : 49, l.access$12400(this.c, this.b));
    }
}
