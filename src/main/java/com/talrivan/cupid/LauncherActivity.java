/*
 * Entry screen that goes fullscreen, clears the launcher badge, then either forwards to
 * MainActivity or first asks for privacy consent. It forwards at once when consent was given
 * before or no check is needed. Agreeing in the dialog records consent, runs
 * PrtLauncher.onAppCreate and forwards. Each refusal is counted, and the dialog is shown again
 * until the count passes two. startMainActivity carries the launch intent's filter, extras and
 * data over to MainActivity, then finishes this activity with no transition.
 */
package com.talrivan.cupid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talrivan.cupid.push.HuaweiBadgeUtils;
import com.talrivan.cupid.utils.PrtPrivacyUtils;
import com.talrivan.cupid.utils.Tracer;

public class LauncherActivity extends Activity {
    /**
     * Number of times the privacy dialog was declined; it lives only as long as this activity
     * instance.
     */
    int repeatCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must be called before any content is set, so window setup comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // API 28 and up: content may extend into a short-edge display cutout, so the fullscreen
        // splash also covers that area.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        Tracer.methodIn("LauncherActivity:onCreate");
        Tracer.enableStartup();
        HuaweiBadgeUtils.clearBadgeNumber(this);
        if (PrtPrivacyUtils.isAgreed() || !PrtPrivacyUtils.shouldCheckPrivacyAgreed(this)) {
            startMainActivity();
        } else {
            showPrivateRecommendDialog();
        }
        Tracer.methodOut();
    }

    private void showPrivateRecommendDialog() {
        Tracer.methodIn("LauncherActivity:showPrivateRecommendDialog");
        final PrtPrivacyDialog tipDialog = new PrtPrivacyDialog(LauncherActivity.this);
        tipDialog.setOnConfirmListener(new PrtPrivacyDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                Tracer.methodIn("LauncherActivity:PrivateRecommendDialogConfirm");
                PrtPrivacyUtils.setAgreed();
                // Runs the app startup work once consent exists; PrtApplication makes the same
                // call in its onCreate.
                PrtLauncher.onAppCreate();
                startMainActivity();
                Tracer.methodOut();
            }

            @Override
            public void onCancel(Dialog dialog) {
                repeatCount++;
                //点击2次以上不同意则直接退出，点击1次或2次则不断提示再次隐私条款
                if (repeatCount > 2) {
                    // Traced: the first and second refusals bring the dialog back, and the third
                    // ends the process.
                    System.exit(0);
                } else {
                    tipDialog.dismiss();
                    tipDialog.setRepeat(repeatCount);
                    tipDialog.show();
                }
            }
        });
        // A failing show is only printed, so onCreate still completes but no dialog is visible.
        try {
            tipDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tracer.methodOut();
    }

    private void startMainActivity(){
        Intent intent = getIntent();
        Intent mainActivityIntent;
        if (intent != null) {
            // cloneFilter copies only the action, data, type, component and categories, so extras
            // are copied separately and setClass then points the copy at MainActivity.
            mainActivityIntent = intent.cloneFilter();
            if (intent.getExtras() != null){
                mainActivityIntent.putExtras(intent.getExtras());
            }
            mainActivityIntent.setData(intent.getData());
            mainActivityIntent.setClass(this, MainActivity.class);
        }else {
            mainActivityIntent = new Intent(this, MainActivity.class);
        }
        startActivity(mainActivityIntent);
        // A zero animation makes the hand-off look like a single screen.
        overridePendingTransition(0,0);
        finish();
    }
}
