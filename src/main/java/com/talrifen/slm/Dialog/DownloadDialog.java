/*
 * Shows the stored name of a meter with a progress bar. The name comes from the "device_name"
 * entry in the private "SLM" shared preferences and is read once, when the dialog is created.
 */
package com.talrifen.slm.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrifen.slm.MListActivity;
import com.talrifen.slm.R;

/**
 * Shows the connected meter's name and a progress bar. Both fields stay null until onCreate runs
 * on the first show.
 */
public class DownloadDialog extends Dialog {
	public TextView name;
	public ProgressBar progressBar;

	public DownloadDialog(@NonNull Context context){
		super(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceSate){
		super.onCreate(savedInstanceSate);
		setContentView(R.layout.dialog_download);
		 name = findViewById(R.id.bluetooth_name);
		 progressBar = findViewById(R.id.progressBar);
		 // When no name has been stored, getDeviceName returns "" and the label is blank.
		 name.setText(getDeviceName());

		// Only writes a log line; the dialog behaves the same whatever the context type.
		if(getContext() instanceof MListActivity ){
			Log.e("context","MListActivity");
		}
	}
	/**
	 * Reads preferences through the dialog's context, so it works before show as well as after.
	 */
	public String getDeviceName() {
		SharedPreferences pref = getContext().getSharedPreferences("SLM", Context.MODE_PRIVATE);
		return pref.getString("device_name","");
	}

}
