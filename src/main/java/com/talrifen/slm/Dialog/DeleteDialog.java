/*
 * Shows a confirm/cancel delete dialog for a list of checked items, whose idx values select the
 * Realm rows to remove. The dialog's own click handling only dismisses on cancel; the delete
 * methods are public and run separately. deleteMeasurement deletes the matching MeasurementItem
 * rows in one transaction. deleteSketch first unlinks and deletes every DrawMeasurementItem in
 * each matching sketch's measurements list, then deletes the sketches. Each method opens its own
 * Realm, with a configuration that deletes the file when a migration is needed, and closes it
 * before returning.
 */
package com.talrifen.slm.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.talrifen.slm.R;
import com.talrifen.slm.RealmData.DrawMeasurementItem;
import com.talrifen.slm.RealmData.MeasurementItem;
import com.talrifen.slm.RealmData.SketchItem;
import com.talrifen.slm.Util.CheckedItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;

public class DeleteDialog extends Dialog implements android.view.View.OnClickListener  {
	/**
	 * Assigned only in onCreate, so these stay null until the dialog is first shown; confirm gets
	 * no listener in this class.
	 */
	public TextView cancel;
	public TextView confirm;
	ArrayList<CheckedItem> checked;
	Activity owner;
	FragmentManager fm;

	public DeleteDialog(@NonNull Context context, ArrayList<CheckedItem> checked){
		super(context);
		// owner is null when the context is not an Activity.
		this.owner = context instanceof Activity ? (Activity)context : null;
		this.checked = checked;
	}
	@Override
	protected void onCreate(Bundle savedInstanceSate){
		super.onCreate(savedInstanceSate);
		setContentView(R.layout.dialog_delete);
		  cancel = findViewById(R.id.cancel);
		  confirm = findViewById(R.id.confirm);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	public void onClick(View v){
		switch (v.getId()){
			case R.id.cancel:
				this.dismiss();
				break;

		}
	}
	public void deleteMeasurement(){
		// Boxed Integer array because the Realm in() filter takes Integer[]; the ids follow the
		// order of checked.
		final Integer[] id = new Integer[checked.size()];
			for (int i = 0; i < checked.size(); i++) {
				id[i] = checked.get(i).idx;
			}
		Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
				.deleteRealmIfMigrationNeeded()
				.build());
		// The query runs before the transaction and its results are deleted inside it, so every
		// matching row goes in one commit.
		final RealmResults<MeasurementItem> results = realm.where(MeasurementItem.class).in("idx", id).findAll();
		realm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				results.deleteAllFromRealm();
			}
		});
		// Closing invalidates results and any objects read from this instance, so nothing from it
		// may be used after this call.
		realm.close();
	}
	public void deleteSketch(){
		final Integer[] id = new Integer[checked.size()];
		for (int i = 0; i < checked.size(); i++) {
			id[i] = checked.get(i).idx;
		}
		Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
				.deleteRealmIfMigrationNeeded()
				.build());
		final RealmResults<SketchItem> results = realm.where(SketchItem.class).in("idx", id).findAll();
		// Each attached measurement is unlinked and deleted in its own transaction while iterating
		// that sketch's list through the iterator.
		for (SketchItem s : results) {
			Iterator<DrawMeasurementItem> itr = s.realmGet$measurements().iterator();
			// Remove and delete each measurement attached to the sketch
			while (itr.hasNext()) {
				final DrawMeasurementItem item = itr.next();
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						itr.remove();
						item.deleteFromRealm();
					}
				});
			}
		}
		// Sketches are deleted only after their measurement rows are gone; Realm does not cascade
		// deletes, so deleting a sketch alone would leave those rows behind.
		realm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				results.deleteAllFromRealm();
			}
		});
		realm.close();
	}
}
