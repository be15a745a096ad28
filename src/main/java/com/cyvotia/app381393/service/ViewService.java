package com.cyvotia.app381393.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app381393.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Service managing view changes, etc.
 * 
 *
 */

public final class ViewService extends BaseService {

  /**
   * Maps config type names to view ids. -101 and -100 are codes that NavigationService turns into
   * activity launches, not views.
   */
  private static final Map viewIds = new TreeMap();
  
  static {
    viewIds.put("album", R.id.albumview);
    viewIds.put("rss", R.id.feedview);
    viewIds.put("message", -101);
    viewIds.put("html", -100);
  }
  
  private ViewFlipper flipper;
  private Activity activity;
    
  @Override
  protected boolean initialize(Context context) {
  
    boolean initialized = false;
    
    // Only an Activity has views to search. Any other context makes start return false and leaves
    // the service uninitialized.
    if(context instanceof Activity) {
      this.activity = (Activity)context;
      this.flipper = (ViewFlipper)this.activity.findViewById(R.id.main_content_flipper);
      
    	if(this.flipper != null) {
    		// Add animations to view flipper
    		this.flipper.setInAnimation(context, android.R.anim.fade_in);
    		this.flipper.setOutAnimation(context, android.R.anim.fade_out);
    	}
    	initialized = this.flipper != null;
    }
    
    // Ensure we found what we are looking for
    initialized = (
        initialized &&
        this.flipper != null
    );
    
    return initialized;
  }
  
  /**
   * Show the specified view with no data.
   * 
   * @param viewId The view to show
   * @return The concrete view
   */
  public final View showView(int viewId) {
    return showViewWithData(viewId, null);
  }
  
  /**
   * Show the specified view.
   * 
   * @param viewId The view to show.
   * @param data Any data for the view
   * @return Returns the concrete view.
   */
  public final View showViewWithData(int viewId, Object ... data) {
    
    // May need to re-read context
    this.ensureFlipper();
    this.ensureFlipper();
    
    int index;
    View v = this.flipper.findViewById(viewId);
    // showView passes a null array, so the existing tag is kept. Otherwise the whole varargs array
    // becomes the tag.
    if(data != null) {
      v.setTag(data);
    }
    index = this.flipper.indexOfChild(v);
    LogService.getLogger().info("Showing view " + viewId + " at index " + index);
    this.flipper.setDisplayedChild(index);
  
    return v;
  }
  
  public final static int idForName(String name) {
    // Null or unknown names fall back to the feed view. For example, "video" gives R.id.feedview.
    return name != null && viewIds.containsKey(name) ? 
        ((Integer)viewIds.get(name)).intValue() : R.id.feedview;
  }
  
  private final void ensureFlipper() {
    if(flipper == null && activity != null) {
      flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
    }
  }
  
}
