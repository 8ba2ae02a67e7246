/*
 * Holds the delete listener and reads its fragment only at click time, so delete mode starts on
 * the fragment current then.
 */
package unnamed;

import android.view.View;

/**
 * Edit handler installed by TitleDeleteClickListener after an empty delete; enters delete mode
 * again.
 */
final class AfterDeleteEditClickListener implements View.OnClickListener
{
	final TitleDeleteClickListener titleDeleteListener;

	AfterDeleteEditClickListener(TitleDeleteClickListener titleDeleteListener)
	{
		this.titleDeleteListener = titleDeleteListener;
	}

	@Override
	public final void onClick(View v)
	{
		titleDeleteListener.fragment.enterDeleteMode();
	}

}
