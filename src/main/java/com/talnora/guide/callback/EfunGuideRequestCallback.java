/*
 * Base for the callbacks driven by the request thread: subclasses supply beforeRequest and
 * afterRequest, and the wrappers keep an isDismiss flag shared by the worker and the progress
 * dialog. The send helpers post what codes 1 (show), 2 (dismiss) and 3 (toast) to
 * EfunGuideHandler.
 */
package com.talnora.guide.callback;

import android.os.Handler;
import android.os.Message;

import com.talnora.guide.thread.EfunThreadLocal;

public abstract class EfunGuideRequestCallback {

    protected boolean isDismiss = false;
    
    public abstract  void beforeRequest();
    
    public void beforeRequstInThread(){
        isDismiss = false;
        beforeRequest();
    }
    
    public abstract void afterRequest(String result);
    
    public void afterRequestInThread(String result){
        isDismiss = true;
        afterRequest(result);
    }
    
    /**
     * With isRead true this only reads the flag. With false it marks the request done, clears the
     * shared running flag so a new request may start, and passes "dialogFinish" to afterRequest.
     */
    public synchronized boolean isDismiss(boolean isRead){
        if(isRead){
            return isDismiss;
        }else{
            isDismiss = true;
            if(isDismiss){
                EfunThreadLocal.getThreadLocal().isRunning(EfunThreadLocal.WriteBeforeRead, false);
                afterRequestInThread("dialogFinish");
            }
        }
        return isDismiss;
    }

    public void sendMessage(Handler handler,int msg){
        Message message = handler.obtainMessage();
        message.what = msg;
        handler.sendMessage(message);
    }
    
    public void sendToast(Handler handler,int msg,String value){
        Message message = handler.obtainMessage();
        message.what = msg;
        message.obj = value;
        handler.sendMessage(message);
    }
    
}
