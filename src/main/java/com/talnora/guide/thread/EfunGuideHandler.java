/*
 * Bound to the activity's main looper, so worker threads can use it to drive UI. what 1 opens a
 * progress dialog, 2 closes it, and 3 shows msg.obj as a short toast. Cancelling the dialog ends
 * the request through the callback.
 */
package com.talnora.guide.thread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.talnora.guide.callback.EfunGuideRequestCallback;

public class EfunGuideHandler extends Handler {
    Context context;
    ProgressDialog pd;
    EfunGuideRequestCallback callback;
    public EfunGuideHandler(Activity context,EfunGuideRequestCallback callback) {
        super(context.getMainLooper());
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1){
             // Each what 1 replaces pd, so a later what 2 closes only the newest dialog.
             pd = new ProgressDialog(context);
             pd.setMessage("Loading...,watting please");
             pd.setCanceledOnTouchOutside(false);
             pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                
                @Override
                public void onCancel(DialogInterface dialog) {
                    //修改线程状态和进度条的状态
                    Log.i("efun","关闭进度框");
                    // Acts only if the worker has not finished. isDismiss(false) marks the request
                    // done, clears the running flag and passes "dialogFinish" to afterRequest.
                    if(!callback.isDismiss(true)){
                        callback.isDismiss(false);
                    }
                }
            });
             pd.show();
        }else if(msg.what == 2){
            // Dismiss failures are logged rather than thrown.
            try{
                if(pd!=null && pd.isShowing()){
                    pd.dismiss();
                }
            }catch(Exception e){
                e.printStackTrace();
                Log.e("efun", "" + e.getMessage());
            }
        }else if(msg.what == 3){
            // obj must be non-null here; sendToast sets it.
            String value = msg.obj.toString();
            Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
        }
    }
    
    

}
