/*
 * Process-wide singleton that runs each command's blocking execute() on a cached pool of daemon
 * threads. When execute() returns, it posts the dialog dismissal and the command's callback to the
 * main looper. The progress dialog is shown through runOnMain: called from the main thread, the
 * dialog appears before the worker starts; called from another thread, the show is only queued
 * ahead of the worker's post.
 */
package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs commands off the main thread and hands each back to its callback on the main thread,
 * showing the command's message in a progress dialog meanwhile when the context is an Activity.
 */
public class EfunCommandExecute {

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still get a
     * single instance.
     */
    private static EfunCommandExecute instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The cached pool reuses idle threads and adds new ones as needed, so several commands can run
     * at once. Daemon threads do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "efun-command");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized EfunCommandExecute getInstance() {
        if (instance == null) {
            instance = new EfunCommandExecute();
        }
        return instance;
    }

    public void asynExecute(final Context context, final EfunCommand command) {
        // This one-element array lets the anonymous Runnables share the dialog. Both the show and
        // the dismissal run on the main looper, and the show is posted or run before the worker's
        // post, so the dismissal always sees the result of showProgress.
        final ProgressDialog[] dialog = new ProgressDialog[1];
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dialog[0] = showProgress(context, command.getCommandMsg());
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                command.execute();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is null when showProgress declined: the context is not an
                        // Activity, the Activity is finishing, or the message is empty.
                        if (dialog[0] != null && dialog[0].isShowing()) {
                            try {
                                dialog[0].dismiss();
                            } catch (Exception ignored) {
                                // the Activity's window is already gone
                            }
                        }
                        // The callback runs after every execute(), including when both URLs
                        // failed; in that case the command's response is "".
                        if (command.getCallback() != null) {
                            command.getCallback().cmdCallBack(command);
                        }
                    }
                });
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // When already on the main thread the Runnable runs inline, so the dialog exists before
        // the worker is even queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static ProgressDialog showProgress(Context context, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()
                || message == null || message.length() == 0) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Non-cancelable, so back cannot close the dialog; it stays until the command finishes.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
