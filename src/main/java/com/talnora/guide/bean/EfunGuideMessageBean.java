/*
 * Holds the values for a guide payment message. The constructor reads the device's line number
 * once from TelephonyManager and normalizes it. Callers then fill the app, project, user, order
 * and control-code fields through setters. The guide type is fixed, and the pay key is chosen by a
 * test flag instead of being stored.
 */
package com.talnora.guide.bean;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class EfunGuideMessageBean extends EfunBasePaymentBean {

    private String guideType = "P";
    private String controlCode ;
    private String payKey;
    private String appId;
    private String projectId;
    private String userId;
    private String efunOrderId;
    private String phoneNumber;


    
    public EfunGuideMessageBean(Context context) {
        super(context);
        TelephonyManager phoneMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
         // A null number falls back to a fixed default. A number containing "+82" loses its first
         // three characters and gains a leading 0, so "+821012345678" becomes "01012345678".
         String phoneNum=phoneMgr.getLine1Number();
        if(phoneNum ==null){
            phoneNum ="010-0000-0000";
        }else if(phoneNum.contains("+82")){
            phoneNum = phoneNum.substring(3, phoneNum.length());
            phoneNum = "0"+phoneNum;
        }
        phoneNumber = phoneNum;  
         Log.d(" phoneNum ", phoneNum);
    }


    public String getAppId() {
        return appId;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }


    public String getProjectId() {
        return projectId;
    }


    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }


    public String getUserId() {
        return userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getEfunOrderId() {
        return efunOrderId;
    }


    public void setEfunOrderId(String efunOrderId) {
        this.efunOrderId = efunOrderId;
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }


    public String getGuideType() {
        return guideType;
    }

    public String getControlCode() {
        return controlCode;
    }

    public void setControlCode(String controlCode) {
        this.controlCode = controlCode;
    }

    /**
     * Returns one of two fixed keys depending on testStatus; the payKey field is not read here.
     */
    public String getPayKey(boolean testStatus) {
        if(testStatus){
            return "PAY_KEY_TEST_PLACEHOLDER";
        }
        return "PAY_KEY_PROD_PLACEHOLDER";
    }

    
    
    
 }
