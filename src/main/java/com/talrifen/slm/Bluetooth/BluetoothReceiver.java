/*
 * Turns broadcasts from the BLE service into app state and screen updates. Connect and disconnect
 * events update the static connection fields and the "SLM" shared preferences. Service discovery
 * picks the serial GATT characteristics and turns on notifications. Each data chunk is appended to
 * a shared buffer, which is matched against reply markers for whichever activity getActivity finds
 * in front. The last command, read from the "command" preference, chooses follow-up commands. The
 * static context must be set by the three-argument constructor before any broadcast is handled,
 * because every preference helper reads it.
 */
package com.talrifen.slm.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.talrifen.slm.DrawActivity;
import com.talrifen.slm.MListActivity;
import com.talrifen.slm.MainActivity;
import com.talrifen.slm.MeasureFragment;
import com.talrifen.slm.ModeSelectActivity;
import com.talrifen.slm.R;
import com.talrifen.slm.SettingActivity;
import com.talrifen.slm.Util.Bluetooth;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothReceiver extends BroadcastReceiver {
	public static final String RECEIVER_STRING = "RECEIVER_STRING";
	/**
	 * Mirrors the "connected" preference; the setConnected methods keep the two in step.
	 */
	public static boolean mConnected;
	/**
	 * Emptied on disconnect; service discovery then restores it from the saved "device_address".
	 */
	public static String mDeviceAddress;
	/**
	 * Shared by all instances and assigned only in the three-argument constructor, so an instance
	 * made with the no-argument constructor works only after one built with it.
	 */
	static Context context;
	/**
	 * For the OLD module type both fields hold the same characteristic; for NEW they differ.
	 * displayGattServices also copies them into BluetoothActivity3's fields.
	 */
	public static BluetoothGattCharacteristic characteristicTX,
			characteristicRX;
	public BluetoothLeService mBluetoothLeService;
	/**
	 * Refreshed from the "command" preference on every data chunk.
	 */
	String command = null;
	/**
	 * Every received chunk is appended here. Each command sent through Bluetooth.sendCommand, and
	 * each new connection, starts it afresh, so the contains() checks below match the replies to
	 * the latest command.
	 */
	public static StringBuilder stringBuilder = new StringBuilder();
	/**
	 * v3 only when the buffer starts with "F/W=V3"; any other "F/W=V" reply means v2.
	 */
	public static enum Firmware
	{
		v2, v3
	}
	/**
	 * Starts as v2 and is replaced by the saved value in the three-argument constructor.
	 */
	public static Firmware firmware = Firmware.v2;
	private static final float MAX_DURATION = 2000.0F;
	/**
	 * Set in displayGattServices: OLD when one characteristic carries both directions, NEW when TX
	 * and RX are separate.
	 */
	Type type;	
	enum Type
	{
		OLD, NEW
	}	
	public BluetoothReceiver() {}
	public BluetoothReceiver(Context ctx, String deviceAddress,
			BluetoothLeService service) {
		// Must come first, because getConnected and getFirmware below read this static context.
		context = ctx;
		mConnected = getConnected();
		mDeviceAddress = deviceAddress;
		mBluetoothLeService = service;
		firmware = getFirmware();
		stringBuilder.setLength(0);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		Log.d("receiver action", action);
		if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
			mConnected = true;
			// The connected flag and current address are saved together, so later code can restore
			// the address from preferences.
			setConnected(mConnected, mDeviceAddress);
			Log.e(mDeviceAddress, "connected");
		} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED
				.equals(action)) {
			mConnected = false;
			// Clearing the saved receiver string and BluetoothActivity3's connected address means
			// no screen still shows the old device or its last reply.
			mDeviceAddress = "";
			setConnected(false);
			setReceiverString("");
			Log.e("pref connected", getConnected() + "");
			Log.e(mDeviceAddress, "disconnected");
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.bluetooth_connection_disconnect),
					Toast.LENGTH_SHORT).show();
			BluetoothActivity3.mConnectedDeviceAddress = "";
			// The device list closes its progress dialog and refreshes; the measuring screen
			// unchecks its laser switch, since the device can no longer act on it.
			if(getActivity() instanceof BluetoothActivity3)
			{					
				((BluetoothActivity3)getActivity()).progressDialog.dismiss();
				BluetoothActivity3.adapter.notifyDataSetChanged();
			}
			else if(getActivity() instanceof MainActivity)
			{
				FragmentManager fragmentManager = ((MainActivity)getActivity()).getSupportFragmentManager();
				Fragment measuringFragment = fragmentManager.findFragmentByTag(ModeSelectActivity.MEASURING_MODE);
				if(measuringFragment != null && measuringFragment.isVisible())
				{
					MeasureFragment measureFragment;
					measureFragment = (MeasureFragment)measuringFragment;
					measureFragment.laser.setChecked(false);
				}
			}
			// Any exception from turning off notifications is only logged, so the disconnect steps
			// above still take effect.
			try
			{
				mBluetoothLeService.setCharacteristicNotification(
						characteristicTX, false);
			}
			catch (Exception e) {
				Log.e("setCharacteristicNoti f", e.toString());
			}
		} else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED
				.equals(action)) {
			Log.e(mDeviceAddress, "connected");
			// After a disconnect this field holds the "" literal; in that case the address saved
			// in preferences is used instead.
			if(mDeviceAddress == "")
			{
				mDeviceAddress = getAddress();
			}
			// Characteristics are chosen before the connected flag and address are saved below.
			displayGattServices(mBluetoothLeService
					.getSupportedGattServices());
			setConnected(true, mDeviceAddress);
			if(getActivity()instanceof BluetoothActivity3)
			{
				setConnected(mConnected, mDeviceAddress);
				((BluetoothActivity3)getActivity()).getConnectedDevice();
				BluetoothActivity3.adapter.notifyDataSetChanged();
			}
		} else if (BluetoothLeService.ACTION_DATA_AVAILABLE
				.equals(action)) {
			// Backfills the saved address when preferences lost it, so later service discoveries
			// can recover it.
			if(getAddress().equals(""))
			{
				setAddress(mDeviceAddress);
			}
			// Read on every chunk so the checks below follow the most recent command, not the one
			// seen when the buffer started.
			command = getCommand();
			Log.i("context BLEService", command);
			stringBuilder.append(intent
					.getStringExtra(BluetoothLeService.EXTRA_DATA));
			Log.e("stringbuilder", stringBuilder.toString());
			// Only a buffer that begins with the firmware reply counts. For example, "F/W=V3.1"
			// gives v3, and "F/W=V2.0" gives v2, and the result is saved.
			if(stringBuilder.toString().startsWith("F/W=V"))
			{
				if(stringBuilder.toString().startsWith("F/W=V3"))
					firmware = Firmware.v3;
				else
					firmware = Firmware.v2;
				setFirmware(firmware);
			}		
			// The whole buffer, not just this chunk, is saved under RECEIVER_STRING for screens
			// that read it.
			setReceiverString(stringBuilder.toString());
			// With MainActivity in front, a chunk received while the command is "h" sends "f", and
			// one received while it is "i" sends "e".
			if (command.equals("h") && getActivity() instanceof MainActivity) {
				Log.e("ble receiver", "send f");
					((MainActivity)getActivity()).bluetooth.sendCommand("f");
			}
			if (command.equals("i") && getActivity() instanceof MainActivity) {
				Log.e("ble receiver", "send e");				
					((MainActivity)getActivity()).bluetooth.sendCommand("e");
			}
			// Once the "gx" reply contains OK!, "x" is sent through the front activity's Bluetooth
			// helper. Activities not listed here send nothing.
			if (command.equals("gx") &&  stringBuilder.toString().contains("OK!"))
			{
				Log.e("ble receiver", "send x");				
				if(getActivity() instanceof SettingActivity)
					exitAppMode(((SettingActivity)getActivity()).bluetooth);
				else if(getActivity() instanceof ModeSelectActivity)
					exitAppMode(((ModeSelectActivity)getActivity()).bluetooth);
				else if(getActivity() instanceof MainActivity)
					exitAppMode(((MainActivity)getActivity()).bluetooth);
				else if(getActivity() instanceof MListActivity)
					exitAppMode(((MListActivity)getActivity()).bluetooth);
			}
						
			// The device screen reloads its info when either the RC,OK! or the RO,OK! reply has
			// arrived.
			if (getActivity()instanceof BluetoothActivity3 && 
					(stringBuilder.toString().contains("RC,OK!") || stringBuilder.toString().contains("RO,OK!")))
			{
				((BluetoothActivity3)getActivity()).setBluetoothInfo();
			}
			if(getActivity() instanceof MListActivity)
			{
				// Until an M9 marker appears, each chunk goes to upgradeProgress instead.
				if(stringBuilder.toString().contains("M9"))
				{
					String[] array = stringBuilder.toString().split("\n");
					// split() drops trailing empty strings. The M9/Fig marker is accepted on the
					// last line once its figure digit has come, as the reply arrives in parts, or
					// on the line before it; the length check keeps index -2 out of range for a
					// single line.
					if((array[array.length-1].contains("M9")&& array[array.length-1].matches(".*Fig.\\d.*"))
							||(array.length > 1 && array[array.length-2].contains("M9")&& array[array.length-2].contains("Fig")))
					{
						((MListActivity)getActivity()).getDatafromDeivce();
						if (((MListActivity)getActivity()).dialog.isShowing()) {

							((MListActivity)getActivity()).dialog.dismiss();
						}
					}
				}
				else
					upgradeProgress();
			}
			// The visible measuring fragment is told to read the saved reply once the markers for
			// its direction are present.
			if(getActivity() instanceof MainActivity)
			{
				FragmentManager fragmentManager = ((MainActivity)getActivity()).getSupportFragmentManager();
				Fragment measuringFragment = fragmentManager.findFragmentByTag(ModeSelectActivity.MEASURING_MODE);
				Fragment sketchFragment = fragmentManager.findFragmentByTag(ModeSelectActivity.SKETCH_MODE);
				if(measuringFragment != null && measuringFragment.isVisible())
				{
					MeasureFragment measureFragment;
					if(stringBuilder.toString().contains("Body_Cal_R"))
					{
						// Each line containing both Body_Cal_R and "m" calls getReceiverString
						// once, and the direction check below may call it again for the same
						// chunk.
						String[] array = stringBuilder.toString().split("\n");
						for(String str : array)
						{
							if(str.contains("Body_Cal_R") && str.contains("m"))
							{
								measureFragment = (MeasureFragment)measuringFragment;
								measureFragment.getReceiverString();
							}
						}
					}

					measureFragment = (MeasureFragment)measuringFragment;
					// Direction 1 waits for a left marker (LD or L:), direction 3 for a right
					// marker (RD or R:), and direction 2 for one right and one left marker in any
					// mix of the two forms.
					if(measureFragment.set.direction == 1)
					{
						if(stringBuilder.toString().contains("LD") || stringBuilder.toString().contains("L:"))
							measureFragment.getReceiverString();
					}
					else if(measureFragment.set.direction ==2)
					{
						if((stringBuilder.toString().contains("RD") && stringBuilder.toString().contains("LD"))
								|| (stringBuilder.toString().contains("R:") && stringBuilder.toString().contains("L:"))
								|| (stringBuilder.toString().contains("RD") && stringBuilder.toString().contains("L:"))
								|| (stringBuilder.toString().contains("R:") && stringBuilder.toString().contains("LD")))
							measureFragment.getReceiverString();
					}
					else if(measureFragment.set.direction ==3)
					{
						if(stringBuilder.toString().contains("RD") || stringBuilder.toString().contains("R:"))
							measureFragment.getReceiverString();
					}
				}
				else if(sketchFragment != null)
				{
					if(sketchFragment.isVisible())
					{

					}
				}
			}
			if(getActivity() instanceof DrawActivity)
			{
				DrawActivity drawActivity;
				drawActivity = (DrawActivity)getActivity();

				// A Cancel reply resets the command count, re-enables and selects the measure
				// control, and closes the measurement.
				if (stringBuilder.toString().contains("Cancel")){
					drawActivity.bluetooth.commandcount = 0;
					drawActivity.measure.setEnabled(true);
					drawActivity.measure.setSelected(true);
					drawActivity.closeMeasure();
				}
				// An ER reply is passed on at once, without the Fig check on the last line.
				if(stringBuilder.toString().contains("ER"))
				{
					drawActivity.getReceiverString();
				}
				else if(stringBuilder.toString().contains("A") || stringBuilder.toString().contains("S"))
				{
					// Removes the literal text "0D 0A", then splits the buffer so only the last
					// line decides whether a reading is complete.
					String[] array = stringBuilder.toString().
							replaceAll("0D 0A", "").
							split("\n");
					// On the final measurement the last line needs A and Fig. For example, with
					// measureCount 3, counts 0 and 1 wait for S…Fig and count 2 waits for A…Fig.
					// With measureCount 1, count 0 accepts either marker.
					if (drawActivity.currentCount + 1 == drawActivity.measureCount)
					{
						Log.e("split", array[array.length-1]);
						if(array[array.length-1].contains("A") && array[array.length-1].contains("Fig"))
						{
							drawActivity.getReceiverString();
						}
						else if(drawActivity.currentCount == 0 && array[array.length-1].contains("S") && array[array.length-1].contains("Fig"))
						{
							Log.e("x", "s contained");
							drawActivity.getReceiverString();
						}
					}
					else
					{
						if(array[array.length-1].contains("S") && array[array.length-1].contains("Fig"))
						{
							Log.e("x", "s contained");
							drawActivity.getReceiverString();
						}
					}
				}
			}
		}
	}
	/**
	 * Exceptions from sending are printed, so the receiver goes on handling the chunk.
	 */
	public void exitAppMode(Bluetooth bluetooth)
	{
		try
		{
			bluetooth.sendCommand("x");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Markers are tested from M8 down to M1 and the first match wins, so a buffer holding both M8
	 * and M1 adds 8. Because the buffer keeps growing, a matched marker keeps matching: every
	 * later chunk adds its amount again until a higher marker arrives. Nothing is added while the
	 * dialog is hidden.
	 */
	public void upgradeProgress() {
		if (stringBuilder.toString().contains("M8")
				&& ((MListActivity) getActivity()).dialog
						.isShowing()) {
			((MListActivity) getActivity()).dialog.progressBar
					.incrementProgressBy(8);
		} else if (stringBuilder.toString().contains("M7")
				&& ((MListActivity) getActivity()).dialog
						.isShowing()) {
			((MListActivity) getActivity()).dialog.progressBar
					.incrementProgressBy(7);
		} else if (stringBuilder.toString().contains("M6")
				&& ((MListActivity) getActivity()).dialog
						.isShowing()) {
			((MListActivity) getActivity()).dialog.progressBar
					.incrementProgressBy(6);
		} else if (stringBuilder.toString().contains("M5")
				&& ((MListActivity) getActivity()).dialog
						.isShowing()) {
			((MListActivity) getActivity()).dialog.progressBar
					.incrementProgressBy(5);
		} else if (stringBuilder.toString().contains("M4")
				&& ((MListActivity) getActivity()).dialog
						.isShowing()) {
			((MListActivity) getActivity()).dialog.progressBar
					.incrementProgressBy(4);
		} else if (stringBuilder.toString().contains("M3")
				&& ((MListActivity) getActivity()).dialog
						.isShowing()) {
			((MListActivity) getActivity()).dialog.progressBar
					.incrementProgressBy(3);
		} else if (stringBuilder.toString().contains("M2")
				&& ((MListActivity) getActivity()).dialog
						.isShowing()) {
			((MListActivity) getActivity()).dialog.progressBar
					.incrementProgressBy(2);
		} else if (stringBuilder.toString().contains("M1")
				&& ((MListActivity) getActivity()).dialog
						.isShowing()) {
			((MListActivity) getActivity()).dialog.progressBar
					.incrementProgressBy(1);
		}
	}
	
	/**
	 * Returns the static context from the constructor, not the one passed to onReceive.
	 */
	public Context getContext() {
		return context;
	}
	
	/**
	 * Scans services in list order and stops at the first one whose looked-up name is one of the
	 * two serial names. A null list returns at once and leaves the characteristics unchanged.
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		String uuid = null;
		String unknownServiceString = context
				.getResources()
				.getString(R.string.unknown_service);
		ArrayList<HashMap<String, String>> gattServiceData = new ArrayList<HashMap<String, String>>();
		for (BluetoothGattService gattService : gattServices) {
			HashMap<String, String> currentServiceData = new HashMap<String, String>();
			uuid = gattService.getUuid().toString();
			currentServiceData.put("NAME",
					SampleGattAttributes.lookup(uuid, unknownServiceString));
			Log.e("uuid", uuid);
				if (SampleGattAttributes.lookup(uuid, unknownServiceString) ==
						"HM 10 Serial" ||
						SampleGattAttributes.lookup(uuid, unknownServiceString) ==
						"HM_NEW data") {
					Log.e("Yes,", " serial :-)");
					// The success toast is shown only when BluetoothActivity3 is not in front;
					// that screen refreshes its list instead.
					if(getActivity() instanceof BluetoothActivity3)
						BluetoothActivity3.adapter.notifyDataSetChanged();
					else
					{	
						Toast.makeText(
								BluetoothReceiver.context,
								context.getResources().getString(
										R.string.bluetooth_connection_success),
										Toast.LENGTH_SHORT).show();
						if(getActivity() instanceof MainActivity)
						{
							FragmentManager fragmentManager = ((MainActivity)getActivity()).getSupportFragmentManager();
							Fragment measuringFragment = fragmentManager.findFragmentByTag(ModeSelectActivity.MEASURING_MODE);
							if(measuringFragment != null )
							{
								if(measuringFragment.isVisible())
								{
								}
							}
						}
					}
					currentServiceData.put("UUID", uuid);
					gattServiceData.add(currentServiceData);
					if (SampleGattAttributes.lookup(uuid, unknownServiceString) ==
							"HM 10 Serial") {
						// The old module uses one characteristic UUID for both sending and
						// receiving.
						type = Type.OLD;
						characteristicTX = gattService
								.getCharacteristic(BluetoothLeService.UUID_HM_RX_TX);
						characteristicRX = gattService
								.getCharacteristic(BluetoothLeService.UUID_HM_RX_TX);
						BluetoothActivity3.characteristicTX = characteristicTX;
						BluetoothActivity3.characteristicRX = characteristicRX;
					}
					else if(SampleGattAttributes.lookup(uuid, unknownServiceString) ==
							"HM_NEW data") {
						// The new module has separate TX and RX characteristic UUIDs.
						type = Type.NEW;
						characteristicTX = gattService
								.getCharacteristic(BluetoothLeService.UUID_HM_TX_NEW);
						characteristicRX = gattService
								.getCharacteristic(BluetoothLeService.UUID_HM_RX_NEW);
						BluetoothActivity3.characteristicTX = characteristicTX;
						BluetoothActivity3.characteristicRX = characteristicRX;
					}
					if (characteristicTX != null) {
						// Notifications are enabled through ModeSelectActivity's static service,
						// not mBluetoothLeService; a null TX characteristic skips this step.
						ModeSelectActivity.mBluetoothLeService.setCharacteristicNotification(
								characteristicTX, true);
						Log.e("displaygatt uuid", uuid + "");
					}
					break;
				} else {
					Log.e("No,", " serial :-(");
			}
		}
	}
	
	// Looks up the first non-paused activity through ActivityThread via reflection
	public static Activity getActivity() {
		// Returns null when the activity map is missing, when every record is paused, or when any
		// reflective step throws. The instanceof checks in onReceive then all fail, and the chunk
		// is only buffered and saved.
		Class activityThreadClass = null;
		try {
			activityThreadClass = Class.forName("android.app.ActivityThread");
			Object activityThread = activityThreadClass.getMethod(
					"currentActivityThread").invoke(null);
			Field activitiesField = activityThreadClass
					.getDeclaredField("mActivities");
			activitiesField.setAccessible(true);
			Map activities = (Map) activitiesField.get(activityThread);
			if (activities == null)
				return null;
			// If more than one record is unpaused, which one is returned depends on the map's
			// iteration order.
			for (Object activityRecord : activities.values()) {
				Class activityRecordClass = activityRecord.getClass();
				Field pausedField = activityRecordClass
						.getDeclaredField("paused");
				pausedField.setAccessible(true);
				if (!pausedField.getBoolean(activityRecord)) {
					Field activityField = activityRecordClass
							.getDeclaredField("activity");
					activityField.setAccessible(true);
					Activity activity = (Activity) activityField
							.get(activityRecord);
					return activity;
				}
			}
		} catch (Exception e) {
			Log.e("Activity Exception", e.toString());
			return null;
		}
		return null;
	}

	/**
	 * Static, but it still needs the static context set; returns false when nothing has been
	 * saved.
	 */
	public static boolean getConnected() {
		// Restore preferences
		SharedPreferences settings = context.getSharedPreferences(
				"SLM", Context.MODE_PRIVATE);
		boolean connected = settings.getBoolean("connected", false);
		return connected;
	}

	/**
	 * Leaves "device_address" untouched; the two-argument overload writes both.
	 */
	public void setConnected(boolean connected) {
		mConnected = connected;
		SharedPreferences settings = context.getSharedPreferences(
				"SLM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("connected", connected);
		editor.apply();

	}

	/**
	 * Stores the enum name, so getFirmware can compare it with Firmware.v3.toString().
	 */
	public void setFirmware(Firmware fn) {
		SharedPreferences settings = context.getSharedPreferences(
				"SLM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("firmware", fn.toString());
		editor.apply();

	}
	
	/**
	 * A missing or unrecognised saved value reads back as v2.
	 */
	public Firmware getFirmware() {
		SharedPreferences settings = context.getSharedPreferences(
				"SLM", Context.MODE_PRIVATE);
		String firmwareName = settings.getString("firmware", "");
		if (firmwareName.equals(BluetoothReceiver.Firmware.v3.toString()))
			return BluetoothReceiver.Firmware.v3;
		else
			return BluetoothReceiver.Firmware.v2;
	}

	/**
	 * The log reads preferences before apply, so it shows the address saved before this call.
	 */
	public void setConnected(boolean connected, String address) {
		mConnected = connected;
		SharedPreferences settings = context.getSharedPreferences(
				"SLM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("connected", connected);
		editor.putString("device_address", address);
		SharedPreferences preferences = context.getSharedPreferences(
				"SLM", Context.MODE_PRIVATE);
		Log.e("receiver setconnected",
				"" + preferences.getString("device_address", ""));
		editor.apply();

	}

	/**
	 * Writes with apply, so the value is visible in memory right away and reaches disk later.
	 */
	public void setReceiverString(String string) {
		SharedPreferences settings = context.getSharedPreferences( 
				"SLM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(RECEIVER_STRING, string);
		editor.apply();
	}

	/**
	 * Returns "" when nothing is saved, so none of the command checks in onReceive match.
	 */
	public String getCommand() {
		SharedPreferences settings = context.getSharedPreferences( "SLM", Context.MODE_PRIVATE);
		String command = settings.getString("command", "");
		return command;
	}
	
	public String getAddress() {
		SharedPreferences settings = context.getSharedPreferences( "SLM", Context.MODE_PRIVATE);
		String address = settings.getString("device_address", "");
		return address;
	}
	
	/**
	 * As in setConnected, the log shows the value from before this write.
	 */
	public void setAddress(String deviceAddress) {
		SharedPreferences settings = context.getSharedPreferences(
				"SLM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("device_address", deviceAddress);
		SharedPreferences preferences = context.getSharedPreferences(
				"SLM", Context.MODE_PRIVATE);
		Log.e("receiver setconnected",
				"" + preferences.getString("device_address", ""));
		editor.apply();
	}
}
