/*
 * Handler bound to a FeedbackView. handleMessage has no cases of its own, so every message goes on
 * to the default Handler handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class FeedbackHandler extends Handler
{

    FeedbackHandler(FeedbackView feedbackView)
    {
    super();
    this.feedbackView = feedbackView;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
      
        default:
            break;
        }
        super.handleMessage(message);
    }

    final FeedbackView feedbackView;
}
