/*
 * Friend-relation requests. The FriendRela overloads copy its fields into RequestParams and
 * delegate to the RequestParams overloads, which post with the friendRela key entity. find sends a
 * free-text condition with no key entity.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.domain.FriendRela;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiFriend extends ApiBase {
    public void add(FriendRela friendRela, HttpCallBack callBack) {
        RequestParams requestParams = getRequestParams();
        // All four fields are sent here; del below sends the same fields except info.
        requestParams.put("userId", friendRela.getUserId());
        requestParams.put("receiveId", friendRela.getReceiveId());
        requestParams.put("status", friendRela.getStatus());
        requestParams.put("info", friendRela.getInfo());
        add(requestParams, callBack);
    }

    public void add(RequestParams requestParams, HttpCallBack callBack) {
        httpUtil.post("/friend/add.do", requestParams, setCallBackKeyEntitie(callBack, "friendRela"));
    }

    public void del(FriendRela friendRela, HttpCallBack callBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.put("userId", friendRela.getUserId());
        requestParams.put("receiveId", friendRela.getReceiveId());
        requestParams.put("status", friendRela.getStatus());
        del(requestParams, callBack);
    }

    public void del(RequestParams requestParams, HttpCallBack callBack) {
        httpUtil.post("/friend/del.do", requestParams, setCallBackKeyEntitie(callBack, "friendRela"));
    }

    public void find(String condition, HttpCallBack callBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.add("condition", condition);
        httpUtil.post("/friend/findUserByConditions.do", requestParams, callBack);
    }
}
