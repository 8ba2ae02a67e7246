/*
 * Applies a final visibility to an AnimatedLayout once its animation ends: visible when
 * constructed with true, otherwise gone. Start and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.wallpaper.MainActivity;

public final class VisibilityAnimationListener implements Animation.AnimationListener
{
	final MainActivity activity;
	
	private final boolean visible;
	private final AnimatedLayout layout;
    
	
	 public VisibilityAnimationListener(MainActivity mainactivity, AnimatedLayout animatedlayout, boolean visibleAfter)
	    {
	        super();
	        activity = mainactivity;
	        layout = animatedlayout;
	        visible = visibleAfter;
	    }

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		int i;
        // GONE rather than INVISIBLE, so the hidden layout also gives up its space in the parent.
        if(visible)
            i = View.VISIBLE;
        else
            i = View.GONE;
        layout.setVisibility(i);
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
		
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		
	}

}
