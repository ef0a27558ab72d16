package com.talnora.os.callback;

public interface CheckAccountCallbackExistence {
    /** notExists: true when the name is free (server code 1006). */
    void onFinishCheck(boolean notExists);
}
