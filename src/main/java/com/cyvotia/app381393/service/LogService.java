/*
 * Owns one Android logger, created with the service, and resets its level at each initialize.
 * getLogger fetches that logger from the LogService module registered in SystemManager under
 * keyLog.
 */
package com.cyvotia.app381393.service;

import android.content.Context;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.logging.AndroidLogger;
import com.cyvotia.app381393.logging.Logger;

public final class LogService extends BaseService {

  private AndroidLogger logger;
  
  public LogService() {
    this.logger = new AndroidLogger();
  }

  @Override
  protected boolean initialize(Context context) {
    if(logger != null) {
      logger.resetLevel();
    }
    return true;
  }
  
  public final static Logger getLogger() {
    return ((LogService)SystemManager.getInstance().getModule(SystemManager.keyLog)).logger;
  }
  
}
