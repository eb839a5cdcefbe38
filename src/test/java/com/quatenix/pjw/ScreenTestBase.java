/*
 * Test helpers that drive screens as a user would. Every click drains the main looper, so the
 * app's reaction is visible before the next assertion. Dialogs are looked up as the latest
 * MaterialDialog that is still showing. Lists are given a fixed size and laid out so their rows
 * exist to tap.
 */
package com.quatenix.pjw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

/** Screen helpers: clicks, typing, dialogs and lists as a user meets them. */
public abstract class ScreenTestBase extends AppTestBase {

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is another kind or already dismissed.
        return d instanceof MaterialDialog && d.isShowing() ? (MaterialDialog) d : null;
    }

    protected static String dialogText() {
        // Needs a showing MaterialDialog; with none, dialog() is null and this throws.
        return dialog().getContentView().getText().toString();
    }

    protected static void confirmDialog() {
        click(dialog().getActionButton(DialogAction.POSITIVE));
    }

    /** Taps row i of the list dialog on top. */
    protected static void pick(int i) {
        RecyclerView list = dialog().getRecyclerView();
        // Measures with unspecified specs, then lays out at a fixed 1000 by 4000, so rows within
        // that height get holders.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        click(list.findViewHolderForAdapterPosition(i).itemView);
    }

    /** Row i (adapter position) of a list, laid out. */
    protected static View row(RecyclerView list, int i) {
        // Uses exact 1000 by 4000 specs; a row beyond that height has no holder, and the lookup
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static Intent assertStarted(Class<? extends Activity> cls) {
        Intent intent = nextStartedActivity();
        // A missing intent compares null with the class name, so the assertion fails instead of
        // throwing.
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    protected static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String string(int res) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(res);
    }
}
