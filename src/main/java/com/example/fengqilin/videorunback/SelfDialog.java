package com.example.fengqilin.videorunback;

import android.content.Context;
import android.widget.EditText;

/**
 * The confirm dialog with a field for the name of the video to save.
 */
public class SelfDialog extends SelfAlertDialog {

    public SelfDialog(Context context) {
        super(context, R.layout.dialog_name);
        setTitle(context.getString(R.string.runback_name));
    }

    /**
     * The name as typed.
     */
    public String getMessage() {
        return ((EditText) findViewById(R.id.name_message)).getText().toString();
    }
}
