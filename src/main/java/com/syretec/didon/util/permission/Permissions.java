/*
 * Three possible outcomes of a permission check: granted, denied, not found.
 */
package com.syretec.didon.util.permission;

enum Permissions {
    /**
     * 授权成功
     */
    GRANTED,
    /**
     * 授权失败
     */
    DENIED,

    NOT_FOUND
}
