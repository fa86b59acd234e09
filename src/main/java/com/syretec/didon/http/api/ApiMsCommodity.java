/*
 * Builds the shop, address and order requests for the commodity side and sends each with
 * httpUtil.post3 to a full URL. Every method starts from getRequestParams(), adds the fields its
 * endpoint expects, and passes the caller's HttpCallBack through unchanged. Results therefore
 * arrive only through that callback: nothing is returned and no state is kept between calls. Some
 * endpoints are shared, so the listAll endpoint serves both the paged "buy" listing and the
 * unpaged "near" listing.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiMsCommodity extends ApiBase {
    /** 获取商品列表 **/
    public void getMsList(int pageNumber, int pageSize, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // The fixed type "buy" selects the paged listing. getMsList2 posts to the same listAll
        // endpoint with "near" and sends no paging fields.
        params.put("type", "buy");
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        httpUtil.post3("http://203.0.113.10:20000/shop/item/listAll", params, httpCallBack);
    }

    /** 获取宝贝从新分类后的广告页列表 **/
    public void getMsShopTypeList(String existBanner, String sectionId, int pageSize, int pageNumber, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // The field names differ from the argument names: existBanner goes out as "type" and
        // sectionId as "data". Paging uses the short keys "ps" and "pn" instead of the
        // pageNumber/pageSize pair that getMsList sends.
        params.put("type", existBanner);
        params.put("data", sectionId);
        params.put("ps", pageSize);
        params.put("pn", pageNumber);
        httpUtil.post3("http://203.0.113.10:20000/shop/item/listSection", params, httpCallBack);
    }
    /** 获取宝贝的分类列表 **/
    public void getMsTypeList(String type, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        params.add("type", type);
        httpUtil.post3("http://203.0.113.10:20000/shop/item/listItemClassify", params, httpCallBack);
    }
    /** 获取附近的商品列表 **/
    public void getMsList2(HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // Unlike getMsList, this sends no page fields, so the request carries only the type "near"
        // on top of what getRequestParams() starts with.
        params.add("type", "near");
        httpUtil.post3("http://203.0.113.10:20000/shop/item/listAll", params, httpCallBack);
    }
    /** 获取商品详情 **/
    public void getMsDetail(String itemId, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // The argument named itemId is sent under the key "skuId".
        params.put("skuId", itemId);
        httpUtil.post3("http://203.0.113.10:20000/shop/item/detail", params, httpCallBack);
    }

    /** 获取商品收货地址列表**/
    public void getMsAddrList(HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // No fields are added beyond what getRequestParams() starts with, so the endpoint alone
        // decides which addresses come back.
        httpUtil.post3("http://203.0.113.10:20000/user/addr/list", params, httpCallBack);
    }
    /** 获取商品收货地址 **/
    public void getMsAddr(String addrId, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // getMsAddr sends the address id as "addrId", while delMsAddr and modifyMsDefaultAddr send
        // it as "id". Keep each key as its endpoint expects.
        params.put("addrId", addrId);
        httpUtil.post3("http://203.0.113.10:20000/user/addr/get", params, httpCallBack);
    }
    /** 增加收货地址(包括修改收货地址) **/
    public void addMsAddr(String addrId, String receiverName, String receiverSex, String mobile, String
            regionLocation, String addrDetail, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // addrId is left out when it is null, so the same add endpoint receives a new address
        // without an id and an edited one with an id. An empty string is not null and is still
        // sent.
        if (addrId!=null){
            params.put("addrId", addrId);
        }
        params.put("receiverName", receiverName);
        params.put("receiverSex", receiverSex);
        params.put("mobile", mobile);
        params.put("regionLocation", regionLocation);
        params.put("addrDetail", addrDetail);
        httpUtil.post3("http://203.0.113.10:20000/user/addr/add", params, httpCallBack);
    }

    /** 删除收货地址**/
    public void delMsAddr(String addrId, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        params.put("id", addrId);
        httpUtil.post3("http://203.0.113.10:20000/user/addr/delAddr", params, httpCallBack);
    }
    /** 修改默认地址 **/
    public void modifyMsDefaultAddr(String defaultAddrId, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        params.add("id", defaultAddrId);
        httpUtil.post3("http://203.0.113.10:20000/user/addr/updateDefault", params, httpCallBack);
    }
    /** 获取默认地址 **/
    public void getMsDefaultAddr(HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        httpUtil.post3("http://203.0.113.10:20000/user/addr/getDefault", params, httpCallBack);
    }
    /** 提交订单 **/
    public void submitMsOrder(String itemId, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // The string passed in as itemId is sent unchanged under the key "jsonOrderInfo".
        params.add("jsonOrderInfo", itemId);
        httpUtil.post3("http://203.0.113.10:20000/itemOrderInfo/createOrder", params, httpCallBack);
    }
    /** 我的采购详情 **/
    public void getPhDetail(String orderId, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // getPhDetail, delPurchaseHistory and getMsOrderDetail all send the order as "orderId",
        // but they go to different itemOrderInfo endpoints: listOrderItem, delOrder and
        // orderDetail.
        params.add("orderId", orderId);
        httpUtil.post3("http://203.0.113.10:20000/itemOrderInfo/listOrderItem", params, httpCallBack);
    }
    /** 删除采购订单**/
    public void delPurchaseHistory(String orderId, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        params.add("orderId", orderId);
        httpUtil.post3("http://203.0.113.10:20000/itemOrderInfo/delOrder", params, httpCallBack);
    }
    /** 获取宝贝的广告列表**/
    public void getMsBanner(HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        httpUtil.post3("http://203.0.113.10:20000/shop/item/listAdSchedule", params, httpCallBack);
    }
    /** 获取宝贝的订单详情**/
    public void getMsOrderDetail(String orderId,HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        params.add("orderId",orderId);
        httpUtil.post3("http://203.0.113.10:20000/itemOrderInfo/orderDetail", params, httpCallBack);
    }
    /** 获取宝贝的运费规则(预下单) **/
    public void getMsFreightRules(String skuId,HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // Only the sku is posted to preCreateOrder; no address or quantity goes with it.
        params.add("skuId",skuId);
        httpUtil.post3("http://203.0.113.10:20000/itemOrderInfo/preCreateOrder", params, httpCallBack);
    }
}
