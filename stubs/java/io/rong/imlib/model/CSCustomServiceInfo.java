// Stand-in for RongCloud IMLib's CSCustomServiceInfo: who the user is, handed to a customer-service chat (built with Builder).
package io.rong.imlib.model;

public class CSCustomServiceInfo {

    private String nickName;
    private String userId;
    private String loginName;

    private CSCustomServiceInfo() {
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public static class Builder {
        private String nickName;
        private String userId;
        private String loginName;

        public Builder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder loginName(String loginName) {
            this.loginName = loginName;
            return this;
        }

        public CSCustomServiceInfo build() {
            CSCustomServiceInfo info = new CSCustomServiceInfo();
            info.nickName = nickName;
            info.userId = userId;
            info.loginName = loginName;
            return info;
        }
    }
}
