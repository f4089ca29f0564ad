/*
 * Renames a measurement or a sketch. onCreate preloads the checked item's name into an editable
 * field with the cursor at the end. editMeasurement and editSketch each find the row whose idx
 * equals item.idx, write the field's current text as its name in one transaction, and close their
 * Realm. Both read the name field, so they work only after the dialog has been created.
 */
package com.talrifen.slm.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrifen.slm.R;
import com.talrifen.slm.RealmData.MeasurementItem;
import com.talrifen.slm.RealmData.SketchItem;
import com.talrifen.slm.Util.CheckedItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class EditDialog extends Dialog implements android.view.View.OnClickListener  {
	public EditText name;
	public TextView confirm;
	public TextView cancel;
	Activity owner;
	CheckedItem item;
	FragmentManager fm;

	public EditDialog(@NonNull Context context, CheckedItem item){
		super(context);
		// owner is null when the context is not an Activity.
		this.owner = context instanceof Activity ? (Activity)context : null;
		this.item =item;
	}
	@Override
	protected void onCreate(Bundle savedInstanceSate){
		super.onCreate(savedInstanceSate);
		setContentView(R.layout.dialog_edit);
		name = findViewById(R.id.name);
		// item.name must be non-null, because its length sets the cursor position on the next
		// line.
		name.setText(item.name);
		name.setSelection(item.name.length());

		cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		confirm = findViewById(R.id.confirm);
	}

	public void editMeasurement(){
		Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
				.deleteRealmIfMigrationNeeded()
				.build());
		// findFirst returns null when no MeasurementItem has this idx, and the setter in the
		// transaction would then fail, so the row must exist.
		final MeasurementItem measurementItem = realm.where(MeasurementItem.class).equalTo("idx",item.idx).findAll().where().findFirst();
		realm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				measurementItem.realmSet$name(name.getText().toString());
			}
		});
		realm.close();
	}
	public void editSketch() {
		Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
				.deleteRealmIfMigrationNeeded()
				.build());
		// Same lookup for sketches: the first SketchItem with this idx, which must exist for the
		// rename to succeed.
		final SketchItem sketchItem = realm.where(SketchItem.class).equalTo("idx", item.idx).findAll().where().findFirst();
		realm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				sketchItem.realmSet$name(name.getText().toString());
			}
		});
		realm.close();
	}
		@Override
	public void onClick(View v){
		switch (v.getId()){
			case R.id.cancel:
				this.dismiss();
				break;

		}
	}
}
