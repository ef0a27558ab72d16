package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Receives a finished command on the main thread.
 */
public interface EfunCommandCallBack {

    void cmdCallBack(EfunCommand command);
}
