/*
 * Fetches lesson lists, keyword search results, categories, single articles and paged
 * picture-and-text items. Each method starts from a bare new RequestParams instead of
 * getRequestParams, puts its few keys and hands the callback through unchanged. The list-all and
 * keyword calls use post with a relative path, and the rest use post3 with an absolute address.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

/**
 * 精讲 相关接口
 */
public class CollegeApi extends ApiBase {
    /**
     * 精讲列表
     * @param httpCallBack
     */
    public void getVedioList(HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        httpUtil.post("/vedioInfo/listAll.do",params,httpCallBack);
    }

    /**
     * 精讲搜索
     * @param keyword
     * @param httpCallBack
     */
    public void getVedioByKeyword(String keyword,HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        httpUtil.post("/vedioInfo/getByKeyword.do",params,httpCallBack);
    }

    /**
     * 获取所有的精讲分类
     * @param httpCallBack
     */
    public void getCollegeAllTypeList(HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        // No parameters are put; the empty RequestParams is still sent with the post.
        httpUtil.post3("http://203.0.113.10:20000/vedioInfo/listAllCategories", params, httpCallBack);
    }

    /**
     * 获取某分类精讲信息
     * @param category
     * @param type
     * @param httpCallBack
     */
    public void getCollegeDetailTypeList(String category,String type,HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        params.put("category", category);
        params.put("type", type);
        httpUtil.post3("http://203.0.113.10:20000/vedioInfo/listVedioByCategory", params, httpCallBack);
    }

    /**
     * 根据id获取精讲文章
     * @param id
     * @param httpCallBack
     */
    public void getCollegeArtical(String id,HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        params.put("id", id);
        httpUtil.post3("http://203.0.113.10:20000/vedioInfo/getVedioInfoById", params, httpCallBack);
    }


    /**
     * 分页获取图文精讲
     * @param category
     * @param pageSize
     * @param pageNum
     * @param httpCallBack
     */
    public void getCollegeSpread(String category,int pageSize,int pageNum,HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        // impl is fixed at "PicAndText". The page size goes as "ps" and the page number as "pn",
        // both as ints, with no check on their range.
        params.put("impl","PicAndText");
        params.put("category",category);
        params.put("ps",pageSize);
        params.put("pn",pageNum);
        httpUtil.post3("http://203.0.113.10:20000/vedioInfo/listImageText", params, httpCallBack);
    }

}
