/*
 * Sends the create-order request. requestService checks its inputs, points the base URL at the
 * checkout endpoint, turns the order bean into form parameters with createMap and posts them
 * through HttpRequest. Missing input, a null reply and an empty reply all come back as null, so
 * callers see one value for every failure.
 */
package com.talnora.guide.request;

import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.guide.bean.EfunGuideOrderBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EfunGuideCreateOrder extends EfunBaseGuideRequest {

    @Override
    public String requestService(String url,EfunGuideOrderBean bean) {
        if(url==null || "".equals(url)){
            Log.e("efun", "床单地址为null");
            return null;
        }
        if(bean == null){
            Log.e("efun", "床单javabean为空");
            return null;
        }
        
        if (url.endsWith("/")) {
            url = url + "dynamicPay_checkout.shtml";
        } else {
            url = url + "/dynamicPay_checkout.shtml";
        }
        
        Log.i("efun", "创单地址为:" + url);
        Map<String, String> params = createMap(url, bean);
        
        String result = HttpRequest.post(url, params);
        Log.i("efun", "EfunGuideCreateOrder创单结果:" + result);
        if(result ==null || "".equals(result)){
            return null;
        }else{
            return result;
        }
    }
    
    /**
     * Protected so a subclass can change the field set. flag and language are fixed values,
     * currency is taken from getMoneyType, and productId from getProjectId.
     */
    protected Map<String,String> createMap(String url, EfunGuideOrderBean bean){
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", bean.getUserId());
        params.put("gameCode", bean.getGameCode());
        params.put("serverCode", bean.getServerCode());
        params.put("efunLevel", bean.getEfunLevel());
        params.put("creditId", bean.getCreditId());
        params.put("currency", bean.getMoneyType());
        params.put("flag", "cultureland");
        params.put("payFrom", bean.getPayFrom());
        params.put("payType", bean.getPayType());
        params.put("productId", bean.getProjectId());
        params.put("remark", bean.getRemark());
        params.put("language", "ko_KR");
        params.put("roleName", bean.getRoleName());
        params.put("packageName", bean.getPackageName());
        params.put("deviceType", bean.getDeviceType());
        params.put("systemVersion", bean.getSystemVersion());
        params.put("versionCode", bean.getVersionCode());
        params.put("versionName", bean.getVersionName());
        params.put("mac", bean.getMac());
        params.put("imei", bean.getImei());
        params.put("androidid", bean.getAndroidId());

        Iterator<String> iterator = params.keySet().iterator();
        // The query string is built only for the log. "?1=1" lets every key start with "&", and
        // the keys come out in HashMap order, which is unspecified.
        StringBuffer sbf = new StringBuffer(url + "?1=1");
        while (iterator.hasNext()) {
            String key = iterator.next();
            sbf.append("&").append(key).append("=").append(params.get(key));
        }
        Log.i("efun", sbf.toString());
        return params;
    }
    
    

}
