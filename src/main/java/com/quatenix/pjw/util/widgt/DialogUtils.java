/*
 * Builds the app's dialogs. The GIF loading dialog is kept in one static slot so hideLoadingDialog
 * can dismiss it from anywhere. The simple loading dialog is not tracked, so the caller must
 * dismiss it. Neither loading dialog is shown here; callers call show() on the one returned. The
 * list, hint, confirm and update helpers build MaterialDialog instances and show them at once,
 * then return the showing dialog.
 */
package com.quatenix.pjw.util.widgt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatenix.pjw.GlideApp;
import com.quatenix.pjw.R;

import java.util.List;

public class DialogUtils {

    /**
     * Holds the last dialog from showLoadingDialog until hideLoadingDialog dismisses and clears
     * it; null means no dialog is tracked.
     */
    private static Dialog loadingDialog;
    public static Dialog showLoadingDialog(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_open_progress, null);
        ImageView iv = view.findViewById(R.id.iv_loading);
        // Glide plays the loading drawable as an animated GIF bound to the activity.
        GlideApp.with(activity).asGif().load(R.drawable.ubox_loading).into(iv);

        Dialog dialog = new Dialog(activity, R.style.progress_dialog);
        dialog.setContentView(view);
        // Not cancelable, so the back key does not close it; only hideLoadingDialog or the caller
        // can.
        dialog.setCancelable(false);
        // The transparent window background leaves only the layout's own drawing visible.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only the most recent dialog is kept; an older one still showing is hidden first.
        hideLoadingDialog();
        loadingDialog = dialog;
        // Returned unshown; the caller must call show() for it to appear.
        return dialog;
    }
    /**
     * Same window setup as above but without the GIF, and the dialog is not stored, so
     * hideLoadingDialog cannot dismiss it.
     */
    public static Dialog showSimpleLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.progress_dialog);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * Returns at once when nothing is tracked, so repeated calls do nothing; clearing the field
     * keeps an old dialog from being dismissed twice.
     */
    public static void hideLoadingDialog() {
        if (loadingDialog == null)
            return;
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Shows a titled list. The callback receives the chosen item, and autoDismiss closes the
     * dialog after the choice.
     */
    public static MaterialDialog showListDialog(Context context, @StringRes int title, List<String> list,
                                                MaterialDialog.ListCallback listCallback) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .titleColor(context.getResources().getColor(R.color.black))
                .backgroundColor(context.getResources().getColor(R.color.withe))
                .contentColor(context.getResources().getColor(R.color.black))
                .positiveColor(context.getResources().getColor(R.color.black))
                .items(list)
                .itemsCallback(listCallback)
                .autoDismiss(true)
                .show();
    }
    /**
     * Items come from a string-array resource and no title is set.
     */
    public static MaterialDialog showListDialog(Context context, @ArrayRes int arrayRes,
                                                MaterialDialog.ListCallback listCallback) {
        return new MaterialDialog.Builder(context)
                .titleColor(context.getResources().getColor(R.color.black))
                .backgroundColor(context.getResources().getColor(R.color.withe))
                .contentColor(context.getResources().getColor(R.color.black))
                .positiveColor(context.getResources().getColor(R.color.black))
                .items(arrayRes)
                .itemsCallback(listCallback)
                .autoDismiss(true)
                .show();
    }
    /**
     * Untitled like the array form, but the items come from the given list.
     */
    public static MaterialDialog showListDialog(Context context, List<String> list,
                                                MaterialDialog.ListCallback listCallback) {
        return new MaterialDialog.Builder(context)
                .titleColor(context.getResources().getColor(R.color.black))
                .backgroundColor(context.getResources().getColor(R.color.withe))
                .contentColor(context.getResources().getColor(R.color.black))
                .positiveColor(context.getResources().getColor(R.color.black))
                .items(list)
                .itemsCallback(listCallback)
                .autoDismiss(true)
                .show();
    }

    /**
     * Both buttons only close the dialog because no callback is attached.
     */
    public static MaterialDialog showHintDialog(Context context, @StringRes int title,
                                                @StringRes int content) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .show();
    }
    /**
     * Only confirm runs the callback; cancel just closes the dialog through autoDismiss.
     */
    public static MaterialDialog showConfirmDialog(Context context, @StringRes int title,
                                                   @StringRes int content, MaterialDialog.SingleButtonCallback singleButtonCallback ) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .onPositive(singleButtonCallback)
                .show();
    }
    /**
     * Only the positive button triggers the callback.
     */
    public static MaterialDialog showUpdateDialog(Context context, String content,
                                                   MaterialDialog.SingleButtonCallback singleButtonCallback ) {
        // The content is a plain String rather than a resource id, so the text can be built at
        // runtime.
        return new MaterialDialog.Builder(context)
                .title(R.string.title_update)
                .content(content)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(singleButtonCallback)
                .show();
    }

}
