/*
 * Non-cancelable loading dialog in a transparent style, kept as one shared static instance.
 * getInstance builds it on the first call with that call's context and returns the same object
 * afterwards, whatever context is passed. clearDialog drops the stored instance so that the next
 * getInstance builds a fresh one.
 */
package com.cyvefen.miyareservation.model;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.cyvefen.miyareservation.R;

public class JoinLoadingDialog extends AlertDialog {

	public JoinLoadingDialog(Context context) {
		super(context, R.style.TransparentDialog);
	}

	private static JoinLoadingDialog loadingDialog = null;

	public static JoinLoadingDialog getInstance(Context context) {
		if (loadingDialog == null) {
			loadingDialog = new JoinLoadingDialog(context);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		return loadingDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void clearDialog() {
		loadingDialog = null;
	}
}
