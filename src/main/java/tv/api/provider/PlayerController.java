/*
 * Media controller whose Back key marks it as closing and finishes the hosting activity; that
 * activity must be a support FragmentActivity, or the cast throws.
 */
package tv.api.provider;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

public class PlayerController extends MediaController {

	public boolean closing = false;
	
	public PlayerController(Context context) {
		super(context);
	}
	
	@Override
	 public boolean dispatchKeyEvent(KeyEvent event) {
	  if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { 
		  setClosing(true);
		  ((android.support.v4.app.FragmentActivity)getContext()).finish(); 
	  }
	  // After the activity is finished, the event still reaches MediaController's own key
	  // handling.
	  return super.dispatchKeyEvent(event);
	 }
	
	// Stays visible until the controller is closing
	@Override
	public void hide(){
		if(closing)
			super.hide();
	}

	public void setClosing(boolean c){
		this.closing = c;
	}
}
