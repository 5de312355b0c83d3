/*
 * Provides phone helpers for finding contacts by spoken name, placing calls and sending text
 * messages. getContacts converts the requested name and every contact display name to a full
 * spelling through getPingYin and keeps the rows whose spellings match. Different characters with
 * the same spelling therefore match too. Calls and SMS go either through Intents that start other
 * activities or directly through SmsManager.
 */
package com.sh.android.crystalcontroller.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.util.Log;

import com.dranero.semantic.beans.slots.ext.SEPhoneInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunicationUtils {
	public static final String TYPE_NAME = "name";
	public static final String TYPE_PHONE = "phone";
	public static final int SMS_OK = -1;
	public static final int SMS_err_1 = 1;
	public static final int SMS_err_2 = 2;
	public static final int SMS_err_3 = 3;

	public static final String SENT_PI_ACTION = "SENT_SMS_ACTION";
	public static final String DELIVER_PI_ACTION = "DELIVERED_SMS_ACTION";

	/**
	 * Scans every phone row of the contacts provider, so its cost grows with the size of the
	 * address book. The timestamps logged at the start and end measure that cost.
	 */
	public static List<SEPhoneInfo> getContacts(Context context,
			final String name) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		Log.i("Tag", "PhoneTime-----------1>" + df.format(new Date()));
		String sName = getPingYin(name);
		List<SEPhoneInfo> list = new ArrayList<SEPhoneInfo>();
		Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		while (c.moveToNext()) {
			String dName = "";
			dName = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String dsName = getPingYin(dName);
			// Rows are skipped when either name has no spelling, so a null result for the
			// requested name returns an empty list.
			if (dsName == null || sName == null) {
				continue;
			}
			if (dsName.equals(sName)) {
				SEPhoneInfo info = new SEPhoneInfo();
				info.setName(dName);
				info.setNumber(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				// A match whose display name equals an earlier entry's name is inserted before the
				// first such entry, which keeps numbers for the same name together. Any other
				// match is appended.
				if (list.size() != 0) {
					int i;
					for (i = 0; i < list.size(); i++) {
						if (list.get(i).getName().equals(info.getName())) {
							list.add(i, info);
							break;
						}
					}
					// When the loop ends without a break, i equals the size and the entry goes at
					// the end.
					if (i == list.size()) {
						list.add(i, info);
					}
				} else {
					list.add(info);
				}
			}
			Log.i("Tag", "PhoneData----s>" + sName + " --d>" + dsName);

		}
		// The cursor is closed only after the loop finishes.
		c.close();
		Log.i("Tag", "PhoneTime-----------2>" + df.format(new Date()));
		return list;
	}

	/**
	 * ACTION_CALL dials immediately and needs the CALL_PHONE permission. FLAG_ACTIVITY_NEW_TASK
	 * lets a non-Activity context start it.
	 */
	public static void callNumber(Context context, String strMobile) {
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strMobile));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(callIntent);
	}

	public static int checkNumber(String strMobile) {
		return 0;
	}

	/**
	 * divideMessage splits long text into parts, and each part is sent separately. sp is asked for
	 * fresh sent and delivered PendingIntents once per part, so it must not be null.
	 */
	public static void sendSMS(String phoneNumber, String message, SmsPendintent sp) {
		SmsManager smsManager = SmsManager.getDefault();
		List<String> divideContents = smsManager.divideMessage(message);
		for (String text : divideContents) {
			smsManager.sendTextMessage(phoneNumber, "", text, sp.sentPI(), sp.deliverPI());
		}
	}

	/**
	 * Opens the messaging app with the body filled in instead of sending. Numbers that fail
	 * isGlobalPhoneNumber are ignored silently.
	 */
	public static void doSendSMSTo(Context context, String phoneNumber, String message) {
		if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
			intent.putExtra("sms_body", message);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static String getPingYin(String src) {
		return ChineseToEnglish2.getFullSpell(src);
	}
	
	/**
	 * Supplies the sent-status and delivery-status PendingIntents that sendSMS attaches to each
	 * message part.
	 */
	public interface SmsPendintent{
		PendingIntent sentPI();
		PendingIntent deliverPI();
	}
}
