/*
 * Sends the payment step for an existing order. It posts only the control code and the order id to
 * the callback endpoint. It uses the same input checks, slash handling and null-for-empty result
 * as the create-order request.
 */
package com.talnora.guide.request;

import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.guide.bean.EfunGuideOrderBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EfunGuidePayment extends EfunBaseGuideRequest {


    @Override
    public String requestService(String url, EfunGuideOrderBean bean) {
        if(url==null || "".equals(url)){
            Log.e("efun", "床单地址为null");
            return null;
        }
        if(bean == null){
            Log.e("efun", "床单javabean为空");
            return null;
        }
        
        if (url.endsWith("/")) {
            url = url + "dynamicPay_culturelandCallbak.shtml";
        } else {
            url = url + "/dynamicPay_culturelandCallbak.shtml";
        }
        
        Log.i("efun", "创单地址为:" + url);
        Map<String, String> params = createMap(url, bean);
        
        String result = HttpRequest.post(url, params);
        Log.i("efun", "EfunGuidePayment发布请求结果:" + result);
        if(result ==null || "".equals(result)){
            return null;
        }else{
            return result;
        }
    }
    
    private Map<String,String> createMap(String url, EfunGuideOrderBean bean){
        Map<String, String> params = new HashMap<String, String>();
        params.put("controlCode", bean.getControlCode());
        params.put("efunOrderId", bean.getEfunOrderId());

        Iterator<String> iterator = params.keySet().iterator();
        // Built only for logging; "?1=1" lets each pair start with "&", and a null bean value
        // appears as the text "null".
        StringBuffer sbf = new StringBuffer(url + "?1=1");
        while (iterator.hasNext()) {
            String key = iterator.next();
            sbf.append("&").append(key).append("=").append(params.get(key));
        }
        Log.i("efun", sbf.toString());
        return params;
    }
}
