/*
 * Builds and shows an AlertDialog. The positive button opens this app's store page, and the
 * negative button only closes the dialog. Closing is reported by a dismiss listener rather than by
 * the buttons, so pressing either button, pressing back or touching outside the dialog all reach
 * the listener by that one path.
 */
package com.talnora.interfaces.feature.appcomment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talnora.sdk.entrance.entity.EfunAppCommentEntity;

/**
 * The app-comment pop-up: asks the player (the entity's role) to rate the game in the store, and
 * tells the entity's listener once when the pop-up closes, whichever way.
 */
public class EfunAppComment {

    public void showCommentView(final Activity activity, final EfunAppCommentEntity entity) {
        // The role name is concatenated as it is, so a null role shows as "null" in the message.
        new AlertDialog.Builder(activity)
                .setMessage(entity.getRoleName() + ", would you rate this game?")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market: link needs an installed app that handles it. Without
                            // one, startActivity throws ActivityNotFoundException, which is caught
                            // here so the dialog still closes normally.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The listener is optional; this check lets callers leave it unset.
                        if (entity.getOnCommentViewListener() != null) {
                            entity.getOnCommentViewListener().onClose();
                        }
                    }
                })
                .show();
    }
}
