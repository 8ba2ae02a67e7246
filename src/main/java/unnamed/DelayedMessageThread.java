/*
 * Sends an empty message with what 0 to the owning fragment's handler.
 */
package unnamed;

final class DelayedMessageThread extends Thread
{
	final MoreFragment owner;

	DelayedMessageThread(MoreFragment moreview)
	{
		owner = moreview;
	}

	@Override
	public final void run()
	{
		owner.handler.sendEmptyMessage(0);
	}
}
