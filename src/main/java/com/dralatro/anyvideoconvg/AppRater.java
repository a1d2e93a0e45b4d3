/*
 * Shows an app-rating dialog backed by the private "apprater" preferences.
 * countLaunchAndCheckPrompt returns false before it counts launches or shows anything, so the
 * dialog appears only when showRateDialog is called directly. showRateDialog builds a
 * LovelyStandardDialog that cannot be cancelled, with three buttons: open the store page, remind
 * later, or opt out. The store and opt-out buttons record "dontshowagain" through the editor the
 * caller passes, then finish the calling screen.
 */
package com.dralatro.anyvideoconvg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.yarolegovich.lovelydialog.LovelyStandardDialog;

public class AppRater {
	public static boolean countLaunchAndCheckPrompt(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		prefs.getBoolean("dontshowagain", false);
		// the prompt is disabled, so this always returns here
		boolean promptDisabled = true;
		if (promptDisabled)
			return false;
		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

				showRateDialog(context, editor);

				editor.commit();
				return true;
	}

	/**
	 * Shows the rate dialog
	 * @param context
	 */
	public static void showRateDialog(final Context context, final SharedPreferences.Editor prefsEditor) {
		// Every button casts context to mainList to finish it, so callers must pass that activity.
		final LovelyStandardDialog dialog = new LovelyStandardDialog(context,  R.style.EditTextTintTheme)
				.setTopColorRes(R.color.greenDark)
				.setTitle(context.getString(R.string.APPRATER_textRate) +" Format factory" + context.getString(R.string.APPRATER_textRateb))
				.setMessage(context.getString(R.string.APPRATER_textRatec))
				.setIcon(R.drawable.ratemeheader)
				.setPositiveButton(context.getString(R.string.APPRATER_ratenow), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// If no app handles the market: URI, startActivity throws, and the
							// catch then skips both saving the opt-out and finishing the screen.
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.dralatro.anyvideoconvg")));

							// With a null editor the store page still opens, but nothing is saved
							// and the screen stays open.
							if (prefsEditor != null) {
								prefsEditor.putBoolean("dontshowagain", true);
								prefsEditor.commit();
								((mainList) context).finish();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
		.setButtonsColorRes(R.color.picturebackground)
		.setCancelable(false);

		// Remind later writes nothing, so any stored flag stays as it was; it only finishes the
		// screen.
		dialog.setNegativeButton(context.getString(R.string.APPRATER_remindLater), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((mainList) context).finish();
					}
				});

		dialog.setNeutralButton(context.getString(R.string.APPRATER_noThanks), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a null editor this button does nothing.
						if (prefsEditor != null) {
							prefsEditor.putBoolean("dontshowagain", true);
							prefsEditor.commit();
							((mainList) context).finish();
						}
					}
				})
				.show();
	}

}
