/*
 * Closes the given edit screen when a dialog item is clicked, but only if the id passed in equals
 * the exit-confirm string resource; any other id does nothing.
 */
package com.obvovan.doutian.pictureTag;

import android.content.DialogInterface;

import com.obvovan.R;

final class ExitConfirmListener implements DialogInterface.OnClickListener
{
	private final PicturesEditActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		PicturesEditActivity pictureActivity = activity;
		if (id == R.string.edit_exit_sure)
		{
			pictureActivity.finish();
		}
	}

	ExitConfirmListener(PicturesEditActivity activity)
	{
		this.activity = activity;
	}
}
