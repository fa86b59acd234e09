/*
 * A single-method callback interface; implementers supply onComplete, which takes no arguments and
 * returns nothing.
 */
package com.syretec.didon.domain.handler;

public interface UploadDoneHandler {
    void onComplete();
}
