/*
 * Every screen gets a loading dialog that is built lazily and lives as long as the screen. It also
 * gets a permission check and request pair, whose results come back through
 * onRequestPermissionsResult and are sent by request code to four overridable hooks. The only
 * state is the dialog field, which is created on first show and dismissed again in onDestroy.
 */
package com.cyvefen.miyareservation;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvefen.miyareservation.constant.Constant;

/**
 * Base of the app's screens: one loading dialog per screen, runtime permissions routed by request
 * code to the do...Permission methods, and the status bar colour.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first showLoadingDailog call, then reused for the rest of the screen's life;
     * dismissing before any show does nothing.
     */
    private Dialog loadingDialog;

    /**
     * Shows the screen's loading dialog; it cannot be closed by the user. Does nothing if it is
     * already showing or the screen is finishing.
     */
    public void showLoadingDailog() {
        // A dialog needs the screen's live window to attach to, so a finishing or destroyed screen
        // gets no dialog.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.TransparentDialog);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Closes the loading dialog if it shows; safe to call any number of times.
     */
    public void dismissLoadingDailog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a dialog that is still showing from outliving
        // the window it was attached to.
        dismissLoadingDailog();
        super.onDestroy();
    }

    /**
     * Returns false at the first permission not granted and true only when all are granted; an
     * empty argument list also yields true.
     */
    protected boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer arrives later in onRequestPermissionsResult with this same requestCode, which
     * picks the hook that runs.
     */
    protected void requestPermission(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted; nothing is routed then.
        if (grantResults.length == 0) {
            return;
        }
        // Only the four Constant codes are routed; any other request code leaves the switch
        // without calling a hook.
        switch (requestCode) {
            case Constant.READ_EXTERNAL_CODE:
                doReadExternalPermission(grantResults);
                break;
            case Constant.CALL_PHONE_CODE:
                doCallPhonePermission(grantResults);
                break;
            case Constant.CAMERA_CODE:
                doCameraPermission(grantResults);
                break;
            case Constant.LOCATION_CODE:
                doLocationPermission(grantResults);
                break;
        }
    }

    /**
     * Hook for Constant.READ_EXTERNAL_CODE; grantResults is never empty here and follows the order
     * of the requested permissions. The base version only logs.
     */
    public void doReadExternalPermission(int[] grantResults) {
        Log.d("BaseActivity", "读取存储权限结果");
    }

    /**
     * Hook for Constant.CALL_PHONE_CODE, with the same non-empty grantResults; the base version
     * only logs.
     */
    public void doCallPhonePermission(int[] grantResults) {
        Log.d("BaseActivity", "拨打电话权限结果");
    }

    /**
     * Hook for Constant.CAMERA_CODE; the base version only logs.
     */
    public void doCameraPermission(int[] grantResults) {
        Log.d("BaseActivity", "相机权限结果");
    }

    /**
     * Hook for Constant.LOCATION_CODE; the base version only logs.
     */
    public void doLocationPermission(int[] grantResults) {
        Log.d("BaseActivity", "定位权限结果");
    }

    /**
     * Colours the status bar with the title colour; screens override it for their own colour.
     */
    protected void setStatusBar() {
        // The status bar colour is only drawn when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is cleared, so both flags are set before the colour.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.titleColor));
    }
}
