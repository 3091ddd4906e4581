/*
 * A yes/no confirmation dialog whose prompt and answer target depend on mode: mode 0 asks about
 * discarding photos and stores the answer in MainActivity.DIALOG_RESPONSE, while any other mode
 * asks about exiting without saving and stores it in EditorActivity.dialogCloseResponse. The
 * answer goes into a static field and is not returned, with 1 for yes and 0 for no.
 */
package com.bramerel.blender.template.customComponents;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.blender.template.EditorActivity;
import com.bramerel.blender.template.MainActivity;
import com.bramerel.blender.template.R;

public class CustomDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public Dialog d;
    public ImageView yes, no;
    /**
     * Mode 0 selects the photo-discard case, and every other value selects the editor-exit case.
     */
    public int mode;

    public CustomDialog(Activity activity,int md) {
        super(activity);
        this.c = activity;
        mode=md;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        TextView txt = (TextView) findViewById(R.id.txt_dia);
        if (mode == 0) {
            txt.setText(c.getString(R.string.discart_photos));
        } else {
            txt.setText(c.getString(R.string.exit_without_saving));
        }
        yes = (ImageView) findViewById(R.id.btn_yes);
        no = (ImageView) findViewById(R.id.btn_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // Clears the default dialog window background so only the custom layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Yes writes 1 to the field chosen by mode, and no writes 0, before the dialog closes.
            case R.id.btn_yes:
                if (mode == 0) {
                    MainActivity.DIALOG_RESPONSE = 1;
                } else {
                    EditorActivity.dialogCloseResponse=1;
                }
                dismiss();
                break;
            case R.id.btn_no:
                if (mode == 0) {
                    MainActivity.DIALOG_RESPONSE = 0;
                } else {
                    EditorActivity.dialogCloseResponse=0;
                }
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }
}
