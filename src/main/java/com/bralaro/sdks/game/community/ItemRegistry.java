/*
 * For each concrete class, keeps a map from key to the last registered KeyedItem, and lets code
 * subscribe to registrations of a class. register stores the item and then, if the class has
 * listeners, notifies each one and removes the item again, so only classes with no listeners keep
 * stored entries. getRegistered swaps an item for the stored one with the same class and key, or
 * returns it unchanged.
 */
package com.bralaro.sdks.game.community;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRegistry {
	
	private final static Map instancesByClass = new HashMap();
	private final static Map listenersByClass = new HashMap();
	
	public synchronized static void register(KeyedItem keyedItem) {
		
		// Register keyed item with type
		if (!instancesByClass.containsKey(keyedItem.getClass())) {
			// Buckets are keyed by getClass, so a subclass instance goes in its own bucket,
			// separate from its parent class.
			instancesByClass.put(keyedItem.getClass(), new HashMap());
		}
		((Map)instancesByClass.get(keyedItem.getClass())).put(keyedItem.getKey(), keyedItem);
		
		// Notify listeners
		if (listenersByClass.containsKey(keyedItem.getClass())) {
			List listeners = (List)listenersByClass.get(keyedItem.getClass());
			for (int i = 0; i < listeners.size(); i++) {
				((ChangeCallback)listeners.get(i)).onChanged();
			}
			
			// Free items after notification
			((Map)instancesByClass.get(keyedItem.getClass())).remove(keyedItem.getKey());
		}
		
	}
	
	/**
	 * Adding the same callback twice means it is notified twice for each registration.
	 */
	public static void addListener(Class type, ChangeCallback callback) {
		if (!listenersByClass.containsKey(type)) {
			listenersByClass.put(type, new ArrayList());
		}
		((List)listenersByClass.get(type)).add(callback);
	}
	
	public static KeyedItem getRegistered(KeyedItem keyedItem) {
		if (instancesByClass.containsKey(keyedItem.getClass())) {
			Map items = (Map)instancesByClass.get(keyedItem.getClass());
			if (items.containsKey(keyedItem.getKey())) {
				keyedItem = (KeyedItem)items.get(keyedItem.getKey());
			}
		}
		return keyedItem;
	}

}
