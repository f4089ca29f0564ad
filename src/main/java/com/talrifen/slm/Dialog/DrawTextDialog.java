/*
 * Lets the user enter or edit the text of a sketch drawing item, optionally with a unit. onCreate
 * picks a layout from BluetoothReceiver.firmware: under v2 there is a name field plus unit radio
 * buttons; under any other value the v3 layout adds whole-number, fraction numerator and
 * denominator fields. When an existing DrawItem is given, onCreate fills the fields from its
 * stored text, through setFractionView for fraction text or through setRadio otherwise. getText
 * builds the text and, for fraction units, the metric value text_m. editDrawItem and newDrawText
 * call getText inside a Realm transaction and read text_m right after, so the value they store is
 * always freshly computed.
 */
package com.talrifen.slm.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talrifen.slm.Bluetooth.BluetoothReceiver;
import com.talrifen.slm.R;
import com.talrifen.slm.RealmData.DrawItem;
import com.talrifen.slm.Util.FractionUnitConverter;
import com.talrifen.slm.Util.RadioButtonWithTableLayout;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class DrawTextDialog extends Dialog implements android.view.View.OnClickListener {
	public EditText name;
	public TextView confirm;
	public TextView cancel;
	/**
	 * Metric value from the last fraction conversion; -1 until one succeeds, and any non-positive
	 * value is stored as 0.
	 */
	double text_m = -1;
	Activity owner;
	/**
	 * Null for a new text; set only by the two-argument constructor, which is what makes onCreate
	 * load existing text and lets editDrawItem work.
	 */
	DrawItem item;
	Realm realm;
	RadioButtonWithTableLayout radioGroup;
	String none;
	boolean isFirmwareV3;
	FractionUnitConverter converter;
	LinearLayout doubleQuotes_layout, fraction_layout;
	private TextView singleQuotes;
	private TextView doubleQuotes;
	private TextView numerator;
	private TextView denominator;

	public DrawTextDialog(@NonNull Context context) {
		super(context);
		this.owner = context instanceof Activity ? (Activity) context : null;
	}

	public DrawTextDialog(@NonNull Context context, DrawItem item) {
		super(context);
		this.owner = context instanceof Activity ? (Activity) context : null;
		this.item = item;
	}

	@Override
	protected void onCreate(Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);
		// The firmware is read once here; converter and the four fraction views are set only in
		// the v3 branch and stay null under v2.
		if (BluetoothReceiver.firmware == BluetoothReceiver.Firmware.v2) {
			isFirmwareV3 =false;
			setContentView(R.layout.dialog_draw_text);
		} else {
			isFirmwareV3=true;
			setContentView(R.layout.dialog_draw_text_v3);
			converter = new FractionUnitConverter(getContext());
			singleQuotes = findViewById(R.id.singleQuotes);
			doubleQuotes = findViewById(R.id.doubleQuotes);
			numerator = findViewById(R.id.numerator);
			denominator = findViewById(R.id.denominator);
		}
		// Dereferences owner, so the dialog must be built with an Activity context. The trim lets
		// getRadioText match the none label by contains.
		none = owner.getString(R.string.none).trim();
		name = findViewById(R.id.name);
		radioGroup = findViewById(R.id.radioGroup);
		radioGroup.setmBtnCurrentRadio();
		radioGroup.setFirmwareV3(isFirmwareV3);

		if(isFirmwareV3) {
			// The radio group toggles these layouts and the name field for fraction units
			fraction_layout = findViewById(R.id.fraction_layout);
			doubleQuotes_layout = findViewById(R.id.doubleQuotes_layout);
			radioGroup.setDoubleQuotes_layout(doubleQuotes_layout);
			radioGroup.setFraction_layout(fraction_layout);
			radioGroup.setName(name);
		}

		cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		confirm = findViewById(R.id.confirm);

		// A positive text_m means the text was saved from fraction input, so under the v3 layout
		// it is parsed back into the fraction fields. The v2 layout shows it whole.
		if (item != null) {
			// A stored text_m above 0 marks fraction text; under v2, or when text_m is 0, the text
			// goes through setRadio instead.
			if (isFirmwareV3 && item.realmGet$text_m() > 0) {

				setFractionView();
			} else    setRadio();
		}
	}
	private void setFractionView(){
		String text = item.realmGet$text();
		name.setVisibility(View.GONE);
		fraction_layout.setVisibility(View.VISIBLE);
		// A text holding both ' and " is read as feet, inches and a fraction: the part before the
		// first ' goes to the whole-number field and the part between ' and " goes to the inches
		// field.
		if (text.contains("\'")&&text.contains("\"")) {
			radioGroup.setRadioBtn(R.id.ftf);
			singleQuotes.setText(text.substring(0, text.indexOf("\'")));
			//앞에 스페이스 있어서 2칸
			doubleQuotes.setText(text.substring(text.indexOf("\'") + 1, text.indexOf("\"")));
			setNumeratorDenominator(text.substring(text.indexOf("\"") + 2, text.length()));
		} else {
			// Otherwise the text is read as inches: the whole number runs up to the first
			// character found in the upper_num array.
			radioGroup.setRadioBtn(R.id.in);
			int idx=0;
			String up_num[] = getContext().getResources().getStringArray(R.array.upper_num);
			boolean f=false;
			// f is set inside the inner loop but only stops the outer scan, so idx ends at the
			// first matching character, or at text.length() when none matches.
			for(idx=0;idx<text.length();idx++){
				for (String u : up_num){
					if(Character.toString(text.charAt(idx)).equals(u)) f=true;
				}
				if(f) break;
			}
			singleQuotes.setText(text.substring(0,idx ));
			doubleQuotes_layout.setVisibility(View.GONE);
			// Drops the last three characters of the text; if fewer than three remain after idx,
			// substring throws StringIndexOutOfBoundsException.
			setNumeratorDenominator(text.substring(idx,text.length()-3));
			Log.e("iteem upper idx",idx+" ");
		}
	}
	/**
	 * Splits on fraction_unit, which split treats as a regex. fractionText[1] exists only if the
	 * separator is present. Each digit's value is its index in up_num or low_num, accumulated in
	 * base 10; for example, indices 1 then 2 give 12. Characters that match nothing are skipped.
	 * The lower loop uses up_num.length, so both arrays must be the same size.
	 */
	private void setNumeratorDenominator(String str){
		Log.e("setNumeratorDenominator",str);
		String up_num[] = getContext().getResources().getStringArray(R.array.upper_num);
		String low_num[] = getContext().getResources().getStringArray(R.array.lower_num);
		String fraction_unit = getContext().getResources().getString(R.string.fraction_unit);
		str = str.trim();
		String fractionText[] = str.split(fraction_unit);
		int nn = 0;
		for (int i = 0; i < fractionText[0].length(); i++) {
			for (int j = 0; j < up_num.length; j++)
				if (Character.toString(fractionText[0].charAt(i)).equals(up_num[j])){
					Log.e("nn",nn+" " + + (int)Math.pow(10,i)+" "+up_num[j]);
					nn *= 10;
					nn += j;
					Log.e("aa",nn+" ");
					break;
				}
		}
		int dn = 0;
		for (int i = 0; i < fractionText[1].length(); i++) {
			for (int j = 0; j < up_num.length; j++)
				if (Character.toString(fractionText[1].charAt(i)).equals(low_num[j])) {
					dn *= 10;
					dn += j;
					break;
				}
		}
		numerator.setText(Integer.toString(nn));
		denominator.setText(Integer.toString(dn));
	}
	private void setRadio() {
		String text="";
		String unit_list[] = getContext().getResources().getStringArray(R.array.unit_list);
			// Index i maps by position to the radio ids mm, cm, m, in, ft, yd, m2, m3, ft2, ft3,
			// yd2, yd3, so unit_list must keep this order. The lowest index the text ends with
			// wins, so an entry that is a suffix of a later entry shadows it.
			for (int i=0;i<unit_list.length;i++){
				if(item.realmGet$text().endsWith(unit_list[i])){
					switch (i){
						case 0:radioGroup.setRadioBtn(R.id.mm);break;
						case 1:radioGroup.setRadioBtn(R.id.cm);break;
						case 2:radioGroup.setRadioBtn(R.id.m);break;
						case 3:radioGroup.setRadioBtn(R.id.in);break;
						case 4:radioGroup.setRadioBtn(R.id.ft);break;
						case 5:radioGroup.setRadioBtn(R.id.yd);break;
						case 6:radioGroup.setRadioBtn(R.id.m2);break;
						case 7:radioGroup.setRadioBtn(R.id.m3);break;
						case 8:radioGroup.setRadioBtn(R.id.ft2);break;
						case 9:radioGroup.setRadioBtn(R.id.ft3);break;
						case 10:radioGroup.setRadioBtn(R.id.yd2);break;
						case 11:radioGroup.setRadioBtn(R.id.yd3);break;
						}
						// Cuts at the first occurrence of the unit string, not at the suffix, then
						// trims; the cursor is placed after the remaining text.
						text = item.realmGet$text().substring(0,item.realmGet$text().indexOf(unit_list[i])).trim();
						name.setText(text);
						name.setSelection(text.length());
						return;
					}
			}
		// No unit matched, so the none button is selected and the full text is left unchanged.
		radioGroup.setRadioBtn(R.id.none);
		name.setText(item.realmGet$text());
		name.setSelection(item.realmGet$text().length());
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				this.dismiss();
				break;

		}
	}

	/**
	 * Needs item set by the constructor. A null returned by getText, for a zero numerator or
	 * denominator or bad input, is written as the text.
	 */
	public DrawItem editDrawItem() {
			realm = Realm.getInstance(new RealmConfiguration.Builder()
					.deleteRealmIfMigrationNeeded()
					.build());
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					item.realmSet$text(getText());
					if (text_m > 0) item.realmSet$text_m(text_m);
					else item.realmSet$text_m(0);
				}
			});
			realm.close();

			return item;
	}

	/**
	 * The one-element array lets the transaction body hand the created object back to this method.
	 */
	public DrawItem newDrawText(final float startX, final float startY) {
			realm = Realm.getInstance(new RealmConfiguration.Builder()
					.deleteRealmIfMigrationNeeded()
					.build());
			final DrawItem[] item = new DrawItem[1];
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// The primary key comes from getNextKey, which queries the realm field opened
					// just above, so the order of the two steps matters.
					item[0] = realm.createObject(DrawItem.class, getNextKey());
					item[0].realmSet$type(3);
					item[0].realmSet$text(getText());
					if (text_m > 0) item[0].realmSet$text_m(text_m);
					else item[0].realmSet$text_m(0);
					float density = owner.getResources().getDisplayMetrics().density;
					// Centres the text on the touch point, using 14 dp per character as the width:
					// 4 characters at density 2 move startX left by 4*14*2/2 = 56 px.
					item[0].realmSet$startX(startX - (item[0].realmGet$text().length() * 14 * density) /2);
					item[0].realmSet$startY(startY);
				}
			});
			realm.close();
			return item[0];
	}
	/**
	 * The fields required depend on the unit: ftf needs all four fraction fields, in needs three,
	 * and any other unit needs only the name.
	 */
	public boolean isTextEmpty(){
		if(!isFirmwareV3){
			return  name.getText().toString().equals("");
		}else{
			TextView singleQuotes = findViewById(R.id.singleQuotes);
			TextView doubleQuotes = findViewById(R.id.doubleQuotes);
			TextView numerator = findViewById(R.id.numerator);
			TextView denominator = findViewById(R.id.denominator);
			switch (radioGroup.getCurrentViewId()){
				case R.id.ftf:
					return singleQuotes.getText().toString().equals("")||
							doubleQuotes.getText().toString().equals("")||
							numerator.getText().toString().equals("")||
							denominator.getText().toString().equals("");
				case R.id.in:
					return singleQuotes.getText().toString().equals("")||
							numerator.getText().toString().equals("")||
							denominator.getText().toString().equals("");
				default:
					return  name.getText().toString().equals("");
			}
		}
	}
	/**
	 * Returns null, and leaves text_m unchanged, when the numerator or denominator is 0 or a field
	 * does not parse as an int. A parse error also shows a toast.
	 */
	public String getText() {
		String text = null;
		if(!isFirmwareV3) {
			String append = getRadioText();
			text = name.getText().toString() + append;
		} else  {
			switch (radioGroup.getCurrentViewId()){
				case R.id.in:
					try {
						int a = Integer.parseInt(singleQuotes.getText().toString());
						int b = Integer.parseInt(numerator.getText().toString());
						int c = Integer.parseInt(denominator.getText().toString());
						if (c ==0||b==0) return  null;
						// Sets text_m before the text; both values come from the same three
						// integers, so they always agree.
						text_m = converter.infToMeter(a, b, c);
						text =  converter.infToString(a, b, c);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getContext(), getContext().getString(R.string.input_num_message), Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.ftf:
					try {
						int a= Integer.parseInt(singleQuotes.getText().toString());
						int b = Integer.parseInt(doubleQuotes.getText().toString());
						int c = Integer.parseInt(numerator.getText().toString());
						int d= Integer.parseInt(denominator.getText().toString());
						if (d ==0||c==0) return  null;
						text_m = converter.ftfToMeter(a,b,c,d);
						text =  converter.ftfToString(a,b,c,d);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getContext(), getContext().getString(R.string.input_num_message), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					String append = getRadioText();
					text = name.getText().toString() + append;
			}
		}
		return text;
	}

	/**
	 * The selected button's label is appended straight after the name, with no separator; a label
	 * containing the none string adds nothing.
	 */
	public String getRadioText() {
		RadioButton button = findViewById(radioGroup.getCurrentViewId());
		String text = button.getText().toString();
		if (text.contains(none)) text = "";
		return text;
	}


	/**
	 * Reads the realm field, so it must run while newDrawText's instance is open. An
	 * ArrayIndexOutOfBoundsException leaves the key at 0.
	 */
	public int getNextKey() {
		int nextKey = 0;
		try {
			Number maxValue = realm.where(DrawItem.class).max("idx");
			// If there are no rows, maxValue is null, so the next id must be 0
			// If maxValue is not null, increment it by 1
			nextKey = (maxValue == null) ? 0 : maxValue.intValue() + 1;
		} catch (ArrayIndexOutOfBoundsException ex) {


		}
		return nextKey;
	}

}
