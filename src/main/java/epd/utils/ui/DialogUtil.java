/*
 * Builds and shows two kinds of selection dialogs from resource names looked up at runtime.
 * paramListDialog shows a single-choice list. It inflates one item view per string and reports the
 * clicked index. On older platforms it instead uses the builder's own item list.
 * paramListMultiCheckDialog shows a checkbox list built from key/value items and pre-checks the
 * keys the caller passes in. It returns the checked keys when the positive button is pressed,
 * using static arrays that its listeners read at click time.
 */
package epd.utils.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.module.Person.bean.DialogItemInfo;
import epd.utils.language.LanguageUtil;

import java.util.ArrayList;

public class DialogUtil {

    /**
     * Display values, keys and check states for the multi-choice dialog, kept as parallel arrays
     * of equal length. They are replaced on every call, and the click listeners read whatever the
     * latest call left here.
     */
    private static String[] params;
    private static String[] keys;
    private static boolean[] selected;
    /**
     * 点击弹出列表开始
     *
     * @param params      显示列表的内容
     * @param context     上下文
     * @param backImg     整个列表效果的背景
     * @param itemback    列表项背景效果
     * @param itemtxcolor 列表字体颜色
     * @param listener    监听
     */

    public static Dialog paramListDialog(String[] params, Context context,
                                         int backImg, int itemback, int itemtxcolor,
                                         final OnDialogSelect listener) {
        // A value of -1 for backImg, itemback or itemtxcolor means that styling is left at the
        // layout default. Selecting an item does not dismiss the dialog; the caller must dismiss
        // the returned Dialog.
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(EfunResourceUtil.findLayoutIdByName(context,
                "epd_person_safe_area_choose_dialog"), null);
        LinearLayout linearLayout = (LinearLayout) contentView
                .findViewById(EfunResourceUtil.findViewIdByName(context, "dialog_body"));


        if (backImg != -1) {
            linearLayout.setBackgroundResource(backImg);
        }
        // Each entry in params becomes one inflated item whose click reports its position, so
        // index i always matches params[i].
        for (int i = 0; i < params.length; i++) {
            View dialogItemLayout = inflater.inflate(EfunResourceUtil.findLayoutIdByName(
                    context, "epd_person_safe_area_choose_dialog_item"), null);
            linearLayout.addView(dialogItemLayout);
            TextView textview = (TextView) dialogItemLayout
                    .findViewById(EfunResourceUtil.findViewIdByName(context,
                            "dialog_item"));
            textview.setText(params[i]);
            if (itemback != -1) {
                textview.setBackgroundResource(itemback);
            }
            if (itemtxcolor != -1) {
                textview.setTextColor(context.getResources().getColor(
                        itemtxcolor));
            }
            // Only the first item's TextView gets explicit MATCH_PARENT/WRAP_CONTENT parameters
            // with zero margins.
            if (i == 0) {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(0, 0, 0, 0);
                textview.setLayoutParams(params2);
            }
            // Copied to a final local so each anonymous listener captures its own position.
            final int index = i;
            dialogItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(index);
                }
            });

        }
        // 显示
        AlertDialog.Builder builder;
        // Below Honeycomb the builder's native item list is used and the custom view built above
        // is never attached; from Honeycomb on, the styled builder is used and the custom view is
        // added after show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context);
            builder.setItems(params, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    listener.onSelect(which);
                }
            });
        } else {
            builder = new AlertDialog.Builder(context, EfunResourceUtil.findStyleIdByName(
                    context, "dateDialog"));
        }
        // The dialog is shown before content is added, and addContentView below relies on it
        // having a window.
        Dialog dialogShow = builder.create();
        dialogShow.show();
        // 调整大小
        int[] screenSize = Screen.getAvailableScreen(context);
        int[] dialogSize = new int[2];
        if (Screen.isPortrait(context)) {
            dialogSize[0] = screenSize[0] * 2 / 3;
            dialogSize[1] = screenSize[1] * 1 / 2;
        } else {
            dialogSize[0] = screenSize[0] * 1 / 2;
            dialogSize[1] = screenSize[1] * 3 / 4;
        }
        // With fewer than 4 items, the height wraps the content instead of using the fixed share
        // of the screen.
        if (params.length<4) {
        	  dialogSize[1]=LinearLayout.LayoutParams.WRAP_CONTENT;
		}
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(dialogSize[0],
                dialogSize[1]);
        // The custom content only exists on the Honeycomb-and-later path, and is skipped if the
        // dialog has no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && dialogShow.getWindow() != null) {
            dialogShow.getWindow().addContentView(contentView, params1);
        }

        return dialogShow;
    }



    /**
     * 点击弹出多选列表
     *
     * @param context
     * @param gameKinds 列表 参数
     * @param selectItem 已选中项的key
     * @param listener  列表点击监听
     */
    public static Dialog paramListMultiCheckDialog(Context context, ArrayList<DialogItemInfo> gameKinds,
                                                   String selectItem[], final OnMultiDialogSelect listener) {
        // Returns null without showing anything when gameKinds is null.
        if (gameKinds != null) {
            params = new String[gameKinds.size()];
            keys = new String[gameKinds.size()];
            for (int v = 0; v < gameKinds.size(); v++) {
                params[v] = gameKinds.get(v).getValue();
                keys[v] = gameKinds.get(v).getKey();
            }
            selected = new boolean[params.length];
            // An item starts checked when its key equals any entry of selectItem. For example,
            // keys {"a","b","c"} with selectItem {"c"} give {false, false, true}. A null
            // selectItem leaves everything unchecked.
            for (int i = 0; i < params.length; i++) {
                selected[i] = false;
                if (selectItem != null) {
                    for (int j = 0; j < selectItem.length; j++) {
                        if (keys[i].equals(selectItem[j])) {
                            selected[i] = true;
                        }
                    }
                }

            }

            AlertDialog.Builder alertSelect = new AlertDialog.Builder(context,
                    EfunResourceUtil.findStyleIdByName(context, "dateDialog"));
            DialogInterface.OnMultiChoiceClickListener selectGameProperty = new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which,
                                    boolean isChecked) {
                    // Keeps the shared selected array in step with each checkbox toggle, so the
                    // confirm handler sees the current state.
                    selected[which] = isChecked;
                }
            };
            alertSelect.setMultiChoiceItems(params, selected, selectGameProperty);
            // On confirm, the checked keys are collected in list order and passed to the listener.
            // The result may be an empty list when nothing is checked.
            DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<String> saveKeys = new ArrayList<String>();
                    for (int i = 0; i < selected.length; i++) {
                        if (selected[i]) {
                            saveKeys.add(keys[i]);
                        }
                    }
                    listener.onSelect(saveKeys);
                }
            };
            alertSelect.setPositiveButton(LanguageUtil.getString(context, "cs_response_confirm"), onclick);
            Dialog selectDialog = alertSelect.create();
            selectDialog.show();
            return selectDialog;
        } else {
            return null;
        }
    }

    /**
     * Receives the position of the item clicked in paramListDialog.
     */
    public interface OnDialogSelect {
        void onSelect(int index);
    }

    /**
     * Receives the keys checked when the multi-choice dialog is confirmed.
     */
    public interface OnMultiDialogSelect {
        void onSelect(ArrayList<String> keys);
    }
}
