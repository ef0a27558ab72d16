package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What every login-server command sends besides its own fields: the game code, the device id
 * ("mac", the same one the guest login uses) and the language the caller set.
 */
abstract class EfunLoginBaseCmd extends EfunCommand {
    private final String path;
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    EfunLoginBaseCmd(Context context, String path) {
        this.path = path;
        params.put("gameCode", EfunResConfiguration.getGameCode(context));
        params.put("mac", EfunLocalUtil.getLocalMacAddress(context));
    }

    @Override
    protected String getRequestPath() {
        return path;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        params.put("language", getLanguage());
        return params;
    }
}
