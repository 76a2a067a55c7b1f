package org.talvonor.networking;

/**
 * Callback used with Networking.
 */
public interface HTTPCallback 
{
	/**
	 * Notifies the HTTPCallback when the data of a request was received.
	 */
	public void onReceive(HTTPSocket caller, byte[] data, HTTPSocket.Response code);
	/**
	 * Gets called whenever the request failed and no data was received.
	 */
	public void onError(HTTPSocket caller, HTTPSocket.Response code);
	
	/**
	 * Gets called before the request is executed.
	 */
	public void onConnect(HTTPSocket caller);
	/**
	 * Gets called when the request has finished, after onReceive or onError.
	 * @param caller The calling HTTPSocket.
	 */
	public void onDisconnect(HTTPSocket caller);
}
