/*
 * Exposes one custom permission name as a constant for code that declares or checks it.
 */
package com.syretec.didon;

public final class Manifest {
    public static final class permission {
        public static final String didon="getui.permission.GetuiService.com.syretec.didon";
    }
}
