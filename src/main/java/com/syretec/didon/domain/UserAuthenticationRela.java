/*
 * Identity-verification record with a status and reason, invite code, real name, ID number, and
 * four image strings. authStatus is the only field that can change after the object is filled.
 */
package com.syretec.didon.domain;

/**
 * 实名认证资料。authStatus：-1 审核失败，0 未认证，1 认证中，2 认证通过。
 */
public class UserAuthenticationRela extends Bean {
    /**
     * The codes run from "-1" to "2" as Strings, so compare them with equals; a null status
     * matches none of them.
     */
    private String authStatus;
    private String authReason;
    private String inviteCode;
    private String trueName;
    private String idCard;
    private String idCardFront;
    private String idCardOpposite;
    private String certificateWithHand;
    private String certificatePhoto;

    public String getAuthStatus() {
        return authStatus;
    }

    /**
     * Lets local code move the status on while the other fields keep the values they were given.
     */
    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getAuthReason() {
        return authReason;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public String getIdCardOpposite() {
        return idCardOpposite;
    }

    public String getCertificateWithHand() {
        return certificateWithHand;
    }

    public String getCertificatePhoto() {
        return certificatePhoto;
    }
}
