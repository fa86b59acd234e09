/*
 * Sends demand messages and pushes responses through HttpUtil's second-base methods. Each domain
 * object is serialized to JSON and carried as a single message parameter, and both paths tag the
 * callback with the key entity "key".
 */
package com.syretec.didon.http.api;

import com.syretec.didon.domain.DemandResponse;
import com.syretec.didon.domain.Requirement;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.util.JsonUtil;

public class ApiMessageHandle extends ApiBase{
    public void send(Requirement requirement,HttpCallBack callBack){
        RequestParams requestParams = ApiBase.getRequestParams();
        requestParams.put("message",JsonUtil.toJson(requirement));
        send(requestParams,callBack);
    }

    /**
     * send goes through post2, while push below goes through get2.
     */
    public void send(RequestParams requestParams,HttpCallBack callBack){
        httpUtil.post2("/messageHandle/send.do",requestParams,setCallBackKeyEntitie(callBack,"key"));
    }


    public void push(DemandResponse demandResponse,HttpCallBack callBack){
        RequestParams requestParams = ApiBase.getRequestParams();
        requestParams.put("message",JsonUtil.toJson(demandResponse));
        push(requestParams,callBack);
    }

    public void push(RequestParams requestParams,HttpCallBack callBack){
        httpUtil.get2("/messageHandle/push.do",requestParams,setCallBackKeyEntitie(callBack,"key"));
    }


}
