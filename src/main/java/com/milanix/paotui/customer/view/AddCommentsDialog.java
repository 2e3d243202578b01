/*
 * Dialog for editing an order comment kept in a map shared with SellerAddOrderItemActivity. The
 * constructor loads the layout, wires the confirm and cancel views, and fills the text box from
 * the map's COMMENT entry. Confirming writes the text back into that map and asks the activity to
 * refresh; cancelling closes without changes.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.alvirel.listview.SellerOrderListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.SellerAddOrderItemActivity;

import java.util.Map;

public class AddCommentsDialog extends Dialog implements View.OnClickListener {

    View okView;
    View cancelView;

    EditText commentEditText;

    SellerAddOrderItemActivity activity;
    Map<String,String> resultMap;

    public AddCommentsDialog(SellerAddOrderItemActivity activity, Map<String, String> resultMap) {
        super(activity, R.style.FDialog);
        this.activity = activity;
        this.resultMap = resultMap;
        setContentView(R.layout.dialog_addcomment);

        // InitView must run first, because IntData writes into the EditText that InitView looks
        // up.
        InitView();
        IntData();
    }

    private void IntData() {
        commentEditText.setText(resultMap.get(SellerOrderListView.COMMENT));

    }

    private void InitView() {
        okView = findViewById(R.id.sure);
        cancelView = findViewById(R.id.cancel);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        commentEditText = (EditText) findViewById(R.id.comment);
    }

    public void onClick(View view) {
        if (view.equals(okView)) {
            SetCommment();
            dismiss();
        } else if (view.equals(cancelView)) {
            dismiss();
        }
    }

    private void SetCommment() {
        String commentString = commentEditText.getText().toString();
        // The map is the caller's own instance, so this put is what the activity sees when
        // UpdateComment runs.
        resultMap.put(SellerOrderListView.COMMENT, commentString);
        activity.UpdateComment();
    }

}
