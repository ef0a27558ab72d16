/*
 * Sends one switch request per call and hands the reply back through OnEfunSwitchCallBack. The
 * command is an anonymous EfunCommand whose fields are built only when the executor asks for them.
 * Its URL comes from a string resource. The callback wraps whatever response the command holds
 * into a SwitchParameters.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The switch service: asks the server (resource string efunSwitchUrl + "switch_initByTypeNames.shtml",
 * form fields typeNames, gameCode, language) which of the named switches are on, and answers on the
 * main thread with a SwitchParameters, also when the request fails.
 */
public class EfunSwitchHelper {

    public static void switchInitByTypeNames(Context context, final String typeNames, final OnEfunSwitchCallBack callBack) {
        // The application context is used instead of the caller's, so the pending asynchronous
        // command holds no reference to a short-lived context such as an Activity.
        final Context appContext = context.getApplicationContext();
        EfunCommand command = new EfunCommand() {
            @Override
            protected String getRequestPath() {
                return "switch_initByTypeNames.shtml";
            }

            @Override
            protected Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("typeNames", typeNames);
                params.put("gameCode", EfunResConfiguration.getGameCode(appContext));
                params.put("language", EfunResConfiguration.getSDKLanguage(appContext));
                return params;
            }
        };
        command.setPreferredUrl(EfunResourceUtil.findStringByName(appContext, "efunSwitchUrl"));
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                // With a null callback the request is still sent, but the reply is dropped.
                if (callBack != null) {
                    callBack.switchCallBack(new SwitchParameters(cmd.getResponse()));
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(appContext, command);
    }
}
