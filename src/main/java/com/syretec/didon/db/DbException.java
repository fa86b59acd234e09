package com.syretec.didon.db;

/**
 * A database operation of DbManagerImpl failed.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
