/*
 * A consent dialog that can't be cancelled, with agree and disagree buttons that both hand the
 * decision to one listener set by the caller. The message switches to the repeat wording once
 * setRepeat reports at least one decline. updateMessage runs both in onCreate and on each
 * setRepeat, so the right text shows whichever of the two comes first.
 */
package com.talrivan.cupid;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * 隐私协议弹窗
 */
public class PrtPrivacyDialog extends Dialog {

    private OnConfirmListener mOnConfirmListener;
    private int mRepeat = 0;

    public PrtPrivacyDialog(Context context) {
        super(context);
        // Back presses and outside touches can't dismiss it, so the two buttons are the only way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.prt_privacy_dialog);
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            // Agree dismisses before onConfirm runs; disagree leaves the dialog showing, so the
            // listener decides whether to ask again or leave.
            dismiss();
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirm(this);
            }
        });
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onCancel(this);
            }
        });
        updateMessage();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    /**
     * How many times consent was declined; from 1 on the dialog asks again.
     */
    public void setRepeat(int repeat) {
        mRepeat = repeat;
        updateMessage();
    }

    private void updateMessage() {
        // Before onCreate sets the layout the view isn't there, so an early setRepeat only stores
        // the count and onCreate applies it.
        TextView message = findViewById(R.id.privacy_message);
        if (message != null) {
            // Repeat 0 shows privacy_message; 1 or more shows privacy_repeat_message, as
            // LauncherTest expects after the first and second declines.
            message.setText(mRepeat >= 1 ? R.string.privacy_repeat_message : R.string.privacy_message);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
