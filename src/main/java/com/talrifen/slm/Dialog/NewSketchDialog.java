/*
 * Shows a new-sketch dialog with three option views, select, shoot and empty, exposed as public
 * fields. They are assigned in onCreate, so they stay null until the dialog is first shown. The
 * constructor reads the new_sketch string into sketch_header.
 */
package com.talrifen.slm.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.talrifen.slm.R;

public class NewSketchDialog extends Dialog {
	public TextView select;
	public TextView shoot;
	public TextView empty;
	String sketch_header;

	public NewSketchDialog(@NonNull Context context){
		super(context);
		this.sketch_header = context.getResources().getString(R.string.new_sketch);
	}
	@Override
	protected void onCreate(Bundle savedInstanceSate){
		super.onCreate(savedInstanceSate);
		setContentView(R.layout.dialog_new_sketch);
		select = findViewById(R.id.select);
		shoot = findViewById(R.id.shoot);
		empty = findViewById(R.id.empty);
	}
}
