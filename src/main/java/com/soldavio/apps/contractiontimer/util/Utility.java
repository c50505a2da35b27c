/*
 * Provides static helpers shared across the app. One wake lock held in a static field keeps the
 * screen bright and on until it is released. Other helpers reformat compact date strings and build
 * the locale-specific promotion list. Product type codes map to labels, a check tests for ASCII
 * digits, and toasts come either as a custom icon layout or as a single reused text toast.
 */
package com.soldavio.apps.contractiontimer.util;

import android.content.Context;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.apps.contractiontimer.ContractionTimerApplication;
import com.soldavio.apps.contractiontimer.R;
import com.soldavio.apps.contractiontimer.entry.SoldaVioAppsEntry;

import java.util.ArrayList;

public class Utility 
{
	private static final String TAG = "Utility";
	/**
	 * A single lock shared app-wide: acquire does nothing while one is held, and release clears
	 * the field so the next acquire creates a new lock.
	 */
	private static PowerManager.WakeLock wakeLock = null;
	private static Toast toast;

	public static void acquireCpuWakeLock(Context context) 
	{
		if (wakeLock != null)
			return;

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// These flags keep the screen bright and turn it on when acquired, then leave it on
		// briefly after release. With no timeout, the lock holds until releaseCpuLock.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
		wakeLock.acquire();
	}

	public static String convertDateFormat(String dateTime) 
	{
		// Only exactly 17 characters are accepted, and only the first 12 are used. For example,
		// "20160315142530123" becomes "2016.03.15 14:25". Any other length returns the fixed
		// fallback string, and a null argument throws.
		if (dateTime.length() != 17)
			return "2016.01.01 00:00";

		return dateTime.substring(0, 4) + "." + dateTime.substring(4, 6) + "." + dateTime.substring(6, 8) + " " + dateTime.substring(8, 10) + ":" + dateTime.substring(10, 12);
	}

	/**
	 * The device language picks the drawable for each promotion row, and the drawable resource ID
	 * is stored as a decimal string.
	 */
	public static ArrayList<SoldaVioAppsEntry> getAdverData()
	{
		String[][] adverData;
		ArrayList<SoldaVioAppsEntry> list;
		SoldaVioAppsEntry soldaVioAppsEntry;

		list = new ArrayList<SoldaVioAppsEntry>();

		// Check language
		if (ContractionTimerApplication.getContext().getResources().getConfiguration().locale.getLanguage().equals("ko"))
		{
			adverData = new String[][] 
					{
				// pkgname, adverstise
				{ "kr.example.dontcrymybaby", Integer.toString(R.drawable.free_app_dont_cry_my_baby_image) },
			};
		}
		else if(ContractionTimerApplication.getContext().getResources().getConfiguration().locale.getLanguage().equals("ru"))
		{
			adverData = new String[][]
					{
							// pkgname, adverstise
							{ "kr.example.dontcrymybaby", Integer.toString(R.drawable.free_app_dont_cry_my_baby_image_ru) },
					};
		}
		else
		{
			adverData = new String[][] 
					{
				// pkgname, adverstise
				{ "kr.example.dontcrymybaby", Integer.toString(R.drawable.free_app_dont_cry_my_baby_image_en) },
			};
		}

		for (int i = 0; i < adverData.length; i++)
		{
			soldaVioAppsEntry = new SoldaVioAppsEntry();
			soldaVioAppsEntry.setValue("packageName", adverData[i][0]);
			soldaVioAppsEntry.setValue("advertisementImage", adverData[i][1]);
			list.add(soldaVioAppsEntry);
		}

		return list;
	}

	public static String getProductTypeString(Context context, String stringType)
	{
		// Codes "0" through "4" map to their labels, and any other value, such as "7", gives the
		// etc label. A null code throws.
		return context.getString(
				stringType.equals("0") ? R.string.str_product_type_clothes :
				stringType.equals("1") ? R.string.str_product_type_sleeping_gear :
				stringType.equals("2") ? R.string.str_product_type_bath_and_hygiene :
				stringType.equals("3") ? R.string.str_product_type_breast_feeding :
				stringType.equals("4") ? R.string.str_product_type_mother : R.string.str_product_type_etc);
	}

	public static boolean isNumber(String num) 
	{
		if (num.equals(""))
			return false;

		for (int i = 0; i < num.length(); i++) 
		{
			// 48 and 57 are the ASCII codes of '0' and '9', so only plain digits pass. For
			// example, "-1" and "1.5" return false, the empty string returns false, and null
			// throws.
			if (((int) num.charAt(i) < 48) || ((int) num.charAt(i) > 57))
				return false;
		}

		return true;
	}

	public static void releaseCpuLock() 
	{
		// Calling this when no lock is held does nothing.
		if (wakeLock != null) 
		{
			wakeLock.release();
			wakeLock = null;
		}
	}

	public static void showIconToast(Context context, String mainMessage, String subMessage, int icon, int duration)
	{
		Toast	toastObj;
		ImageView toastImage;
		TextView mainText, subText;
		View iconToastView;
		LayoutInflater layoutInflater;

		layoutInflater = LayoutInflater.from(context);
		iconToastView = layoutInflater.inflate(R.layout.icon_toast_layout, null);
		toastImage = (ImageView) iconToastView.findViewById(R.id.toast_image);
		mainText = (TextView) iconToastView.findViewById(R.id.toast_main_message_textview);
		subText = (TextView) iconToastView.findViewById(R.id.toast_sub_message_textview);

		// An icon of -1, or a null or empty subMessage, leaves that view as the layout defines it.
		if (icon != -1)
		{
			toastImage.setVisibility(View.VISIBLE);
			toastImage.setImageResource(icon);
		}

		mainText.setText(mainMessage);

		if (subMessage != null && !subMessage.isEmpty()) 
		{
			subText.setVisibility(View.VISIBLE);
			subText.setText(subMessage);
		}

		// Each call builds a fresh centered toast from the inflated layout, so several icon toasts
		// can queue one after another.
		toastObj = new Toast(context);
		toastObj.setGravity(Gravity.CENTER, 0, 0);
		toastObj.setDuration(duration);
		toastObj.setView(iconToastView);
		toastObj.show();
	}

	public static void showToast(Context context, String message, int duration) 
	{
		// The first call's context and duration stay with the shared toast. Later calls only swap
		// the text, so if the first call was long and a later call asks for short, the toast still
		// shows long.
		if (toast != null) 
		{
			toast.setText(message);
		}
		else 
		{
			toast = Toast.makeText(context, message, duration);				
		}

		toast.show();
	}
}
