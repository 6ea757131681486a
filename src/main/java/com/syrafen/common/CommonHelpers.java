/*
 * Starts system activities for a web link, an email draft, the dialer and map directions, and
 * shows or hides the soft keyboard for an EditText. browse, email and dial log and report any
 * failure instead of throwing, while the navigate variants let exceptions reach the caller.
 */
package com.syrafen.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syrafen.inspect.ExceptionHandler;

public final class CommonHelpers {
	
	public static void hideKeyboared(EditText ed) {
		 InputMethodManager imm = (InputMethodManager)ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	     imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	}
	
	public static void showKeyboared(EditText ed) {
	    ed.requestFocusFromTouch();
	    InputMethodManager lManager = (InputMethodManager)ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    lManager.showSoftInput(ed, InputMethodManager.SHOW_IMPLICIT);
	}
	
	public static void browse(Context cntx, String link) {
		try {
			if (Helpers.empty(link)) {
				Dbg.e("why do you try to open empty link?");
			} else {
				Dbg.e("link: " + link);
				if (!link.startsWith("http://") && !link.startsWith("https://"))
					link = "http://" + link;
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				cntx.startActivity(myIntent);
			}
		} catch (Exception e) {
			ExceptionHandler.incident(e);
			Dbg.e(e);
		}
	}
	
	public static void email(Context cntx, String email) {
		try {
			if (Helpers.empty(email)) {
				Dbg.e("why do you try to send email with no address?");
			} else {
				Dbg.e("email: " + email);

				Intent i = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to mail handlers; only the recipient
				// is filled in.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
				cntx.startActivity(Intent.createChooser(i, "Send mail..."));
			}
		} catch (Exception e) {
			ExceptionHandler.incident(e);
			Dbg.e(e);
		}
	}
	
	public static void dial(Context cntx, String number) {
		try {
			// Only null is rejected here; an empty string still opens the dialer with a "tel:"
			// URI.
			if (number == null) {
				Dbg.e("no number to dial");
			} else {
				Dbg.e("dial: " + number);
		        Dbg.d("Calling: " + number);
		        // ACTION_DIAL opens the dialer with the number filled in and does not place the
		        // call.
		        Intent dial_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		        cntx.startActivity(dial_intent);
			}
		} catch (Exception e) {
			ExceptionHandler.incident(e);
			Dbg.e(e);
		}
	}
	
	public static void navigate(Context cntx, double fromLat, double fromLon, double toLat, double toLon) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+fromLat+","+fromLon+"&daddr="+toLat+","+toLon));
		// FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cntx.startActivity(intent);
	}
	
	public static void navigate(Context cntx, double toLat, double toLon) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="+toLat+","+toLon));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cntx.startActivity(intent);
	}
}
