/*
 * Untitled dialog that shows a message with a single button to close it. The message is set once
 * at construction, and show() only displays the prepared dialog.
 */
package com.callavia.library;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class ZCAContactDialog {

    private Dialog dialog;

    public ZCAContactDialog(Context context, String question) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zca_contact_dialog);

        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        tvContent.setText(question);

        dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel also fires any cancel listener set on the dialog before closing it.
                dialog.cancel();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
