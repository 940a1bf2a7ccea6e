/*
 * builder() must be called first: it inflates the sheet and creates the Dialog and item container
 * that setCancelable, setCanceledOnTouchOutside, addSelectItem and show all use, so calling any of
 * them earlier fails with a NullPointerException. Each configuring method returns this so calls
 * can be chained.
 */
package com.mirivio.teacher.common.function.headimage;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirivio.teacher.common.R;

/**
 * Action sheet at the bottom of the screen: the items added, in order, then a cancel row. A click
 * on an item closes the sheet and tells the item's listener its index (from 0).
 */
public class SelectDialog {

    private final Activity activity;
    private Dialog dialog;
    private LinearLayout mLlItems;

    public SelectDialog(Activity activity) {
        this.activity = activity;
    }

    public SelectDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select, null);
        mLlItems = view.findViewById(R.id.ll_sd_items);
        // The cancel row only dismisses the sheet; no item listener is told.
        view.findViewById(R.id.tv_sd_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public SelectDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public SelectDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public SelectDialog addSelectItem(String text, SelectItemColor color, OnSelectItemClickListener listener) {
        // The index is the number of items before this one is added, so the first item gets 0, the
        // second 1, and so on; it is captured now so later additions don't change it.
        final int index = mLlItems.getChildCount();
        TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_select_dialog, mLlItems, false);
        item.setText(text);
        // The enum carries a colour resource id, which Resources.getColor turns into the colour
        // value the TextView needs.
        item.setTextColor(activity.getResources().getColor(color.colorRes));
        item.setOnClickListener(v -> {
            // Dismissing before calling the listener means the sheet is already closing even if
            // the listener throws.
            dialog.dismiss();
            listener.onClick(index);
        });
        mLlItems.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SelectItemColor {
        COLOR_363636(R.color.color_363636);

        final int colorRes;

        SelectItemColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public interface OnSelectItemClickListener {
        void onClick(int index);
    }
}
