/*
 * Runs one guide request, normally off the UI thread. It claims the shared running flag, calls the
 * before hook, and posts either the create-order or the payment request. It then hands the result
 * to the callback unless the progress dialog was cancelled first. Callbacks run on the thread
 * executing run, so UI work goes through the handler.
 */
package com.talnora.guide.thread;

import android.util.Log;

import com.talnora.guide.bean.EfunGuideOrderBean;
import com.talnora.guide.callback.EfunGuideRequestCallback;
import com.talnora.guide.request.EfunGuideCreateOrder;
import com.talnora.guide.request.EfunGuidePayment;

public class EfunGuideThread implements Runnable {

    private String url;
    private EfunGuideOrderBean bean;
    private EfunGuideRequestCallback callback;
    private boolean isCreateOrder;
    public EfunGuideThread(String url,EfunGuideOrderBean bean,EfunGuideRequestCallback callback,boolean isCreateOrder) {
        this.url = url;
        this.bean = bean;
        this.callback = callback;
        this.isCreateOrder = isCreateOrder;
    }

    
    //请求完成后，检测进度框是否已经被关闭了
    @Override
    public void run() {
        // Test-and-set: returns the old flag and sets it to true. A request started while another
        // is running returns here without sending anything.
        if(EfunThreadLocal.getThreadLocal().isRunning(EfunThreadLocal.ReadBeforeWrite, true)){
            Log.i("efun", "线程未被关闭");
            return;
        }else{
            Log.i("efun", "线程开始启动");
        }
        callback.beforeRequstInThread();
        try{
            String result ;
            if(isCreateOrder){
                result = new EfunGuideCreateOrder().requestService(url, bean);
            }else{
                result = new EfunGuidePayment().requestService(url, bean);
            }
            Log.i("efun", "线程运行中，创单结果:" + result);
            // On this path afterRequest runs twice: first with "dialogFinish" from
            // isDismiss(false), then with the result.
            if (!callback.isDismiss(true)) {
                Log.i("efun", "进度框未被关闭");
                callback.isDismiss(false);
                callback.afterRequestInThread(result);
            } else {
                Log.i("efun", "进度框已经被关闭了");
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.e("efun", "" + e.getMessage());
            // On failure the running flag is still cleared, and afterRequest receives null.
            callback.isDismiss(false);
            callback.afterRequestInThread(null);
        }
    }

}
