package com.syretec.didon.domain.handler;

/**
 * Success receives a message, the status ("1") and the uploaded file's full URL; failure receives a
 * message and the status ("0"), as UploadUtils calls them.
 */
public interface UploadHandler {

    void onSuccess(String msg, String status, String fullUrl);

    void onFailure(String msg, String status);
}
