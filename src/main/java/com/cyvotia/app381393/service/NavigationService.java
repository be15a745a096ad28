/*
 * Moves the app between screens and keeps a back stack of visited targets. A target is a key, a
 * label and a position. Position -101 opens the message postage activity, -100 opens the PhoneGap
 * tab activity, the feed and album view ids load content through FeedManager, and any other value
 * switches the main view. New targets other than -101 and -100 are pushed onto the back stack and
 * become the current target; navigatePending pops an entry and replays it without pushing it
 * again.
 */
package com.cyvotia.app381393.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.feed.FeedManager;
import com.cyvotia.app381393.messagepostage.MessagePostageActivity;
import com.cyvotia.app381393.history.BackStack;
import com.cyvotia.app381393.history.HistoryEntry;
import com.cyvotia.app381393.phonegap.PhoneGapTabActivity;

public final class NavigationService extends BaseService {
	
	private BackStack backStack;
	private HistoryEntry currentTarget;

  /**
   * Standard constructor.
   */
  public NavigationService() {
    
  }
  
  @Override
  protected boolean initialize(Context context) {

    this.backStack = new BackStack();
    
    return true;
    
  }
  
  /**
   * Returns false before initialize or when the stack is empty. Otherwise the popped entry becomes
   * current and is opened with newTarget false, so it is not pushed again.
   */
  public boolean navigatePending(BaseActivity a) {
    boolean pending = false;
    if(this.backStack != null) {
      HistoryEntry entry = this.backStack.pop();
      if(entry != null) {
      	this.currentTarget = entry;
        pending = true;
        doNavigate(a, entry.key, entry.label, entry.position, false);
      }
    }
    return pending;
  }

  /**
   * Check for pending actions
   * @return true if a pending target was taken
   */
  public boolean hasPending() {
    // Pops the same way navigatePending does but does not navigate, so the entry is used up;
    // callers read it through getCurrentTarget.
    if(this.backStack != null) {
      HistoryEntry entry = this.backStack.pop();
      if(entry != null) {
      	this.currentTarget = entry;
      	return true;
      }
    }
    return false;
  }

  /**
   * Navigate to the specified target.
   * 
   * @param a
   * @param entry
   */
  public final void navigateTo(BaseActivity a, HistoryEntry entry) {
    navigateTo(a, entry.key, entry.label, entry.position);
  }

  /**
   * Open the specified target
   * 
   * @param key
   * @param label
   * @param position
   */
  public final void navigateTo(BaseActivity a, String key, String label, int position) {
    navigateTo(a, key, label, position, true);
  }

  private final void navigateTo(BaseActivity a, String key, String label, int position, boolean newTarget) {
    // Activity targets stay off the stack, e.g. position -100 opens the tab activity without
    // changing currentTarget.
    if(newTarget && position != -101 && position != -100) {
    	this.currentTarget = this.backStack.push(key, label, position);
    }
    doNavigate(a, key, label, position, newTarget);
  }

  private final void doNavigate(BaseActivity a, String key,
      String label, int position, boolean newTarget) {
    Intent intent = null;
    switch(position) {
      // MessagePostage
      case -101:
        intent = new Intent(a, MessagePostageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The key is handed to the activity as its URL extra.
        intent.putExtra("com.cyvotia.app381393.UiExtra.URL", key);
        a.startActivity(intent);
        break;
      case -100:
        intent = new Intent(a, PhoneGapTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = new Bundle();
        extras.putString("section", label);
        intent.putExtras(extras);
        // The section chosen in its drawer comes back to the caller's onActivityResult.
        a.startActivityForResult(intent, 0);
        break;
      case R.id.feedview:
        
        // newTarget is passed on; it is false for entries replayed by navigatePending.
        FeedManager.getInstance().loadFeed(a, key, label, newTarget);
        
        break;
      case R.id.albumview:
        
        FeedManager.loadAlbum(a, key, label, newTarget);
        
        break;
      default:
        SystemManager.getInstance().getView().showView(position);
    }
  }
  
  /**
   * @return Returns the currentTarget.
   */
  public HistoryEntry getCurrentTarget() {
    return currentTarget;
  }
  
}
