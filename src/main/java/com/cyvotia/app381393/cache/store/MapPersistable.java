/*
 * Contract for objects that save their fields into a Map and restore them from one.
 */
package com.cyvotia.app381393.cache.store;

import java.util.Map;

public interface MapPersistable {
    public void fromMap(Map map);
    public Map toMap();    
}
