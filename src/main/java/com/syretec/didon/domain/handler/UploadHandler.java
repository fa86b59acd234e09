package com.syretec.didon.domain.handler;

/**
 * Success receives the key, remote path and full URL; failure receives a code and a message.
 */
public interface UploadHandler {

    void onSuccess(String key, String remotePath, String fullUrl);

    void onFailure(String errorCode, String message);
}
