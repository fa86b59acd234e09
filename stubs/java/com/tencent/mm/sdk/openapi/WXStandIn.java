// Stand-in-only control of the plain WeChat stand-in (no such class in the WeChat SDK; nothing in the app calls it): lets a test choose the answer to the next request.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The WeChat stand-in answers every request the way a user who backs out of WeChat would:
 * sign-in, payment and share come back as {@link BaseResp.ErrCode#ERR_USER_CANCEL}. A test that
 * wants another answer calls {@link #setNextResponse(int, String)} before the app sends its
 * request; that answer is used for the next request only.
 */
public final class WXStandIn {
    private static boolean sHasNext;
    private static int sNextErrCode;
    private static String sNextCode;

    private WXStandIn() {
    }

    /**
     * The answer to the next request: its error code and, for a sign-in, the authorization code
     * (ignored for other requests).
     */
    public static synchronized void setNextResponse(int errCode, String code) {
        sHasNext = true;
        sNextErrCode = errCode;
        sNextCode = code;
    }

    /** Takes the answer for a request: the one set by a test (then forgotten) or "user cancelled". */
    static synchronized Answer takeNextResponse() {
        Answer answer = sHasNext
                ? new Answer(sNextErrCode, sNextCode)
                : new Answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        sHasNext = false;
        sNextErrCode = 0;
        sNextCode = null;
        return answer;
    }

    static final class Answer {
        final int errCode;
        final String code;

        Answer(int errCode, String code) {
            this.errCode = errCode;
            this.code = code;
        }
    }
}
