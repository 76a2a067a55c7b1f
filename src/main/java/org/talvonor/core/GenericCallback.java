package org.talvonor.core;

/* This callback is an system that will be sent data in integer form, and use it accordingly. 
 * It can be used with many status changes. 
 * @param event The event ID that can be returned.
 * @param parameters Integer-based parameters accompanying the event. 
 */
public interface GenericCallback<R>
{
	/**
	 * The parameters may be empty, and their meaning depends on the event.
	 */
	public void onCallback(R event, int ... parameters);
}
