package org.talvonor.networking;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

/**
 * Wrapper class around Apache network methods
 */
public class HTTPSocket 
{
	// shared queue of requests, worked off by a single thread
	private static ArrayList<Runnable> runners = new ArrayList<Runnable>();
	/**
	 * Drains the queue until it is empty and then returns, which ends the thread running it.
	 * Before it returns it leaves a fresh, unstarted thread in execThread, which the next enqueue
	 * starts; the queue's lock keeps that hand-over and each enqueue apart.
	 */
	private static Runnable mainRunner = new Runnable() {
		public void run() {
			while(true) {
				Runnable next;
				synchronized(runners) {
					if(runners.size() == 0) {
						execThread = new Thread(this);
						return;
					}
					next = runners.remove(0);
				}
				next.run();
			}
		}
	};
	/**
	 * The one thread working off the queue; a Thread can be started only once, so mainRunner
	 * replaces it when it ends.
	 */
	private static Thread execThread = new Thread(mainRunner);
	
	private ArrayList<HTTPValue> values = new ArrayList<HTTPValue>();
	private DefaultHttpClient httpClient;
	private HttpRequestBase request;
	private BasicHttpContext httpContext;
	private String url, contentType;
	private Thread privThread;
	private int method;
	
	/**
	 * Specifies the mode of the HTTPSocket thread.
 	 */
	public enum ThreadMode {
		/**
		 * Create the thread locally.
		 */
		THREAD_CREATE,
		/**
		 * Execute the thread at the end of the current queue, and after all previous HTTPSockets.
		 */
		THREAD_MAIN_STACK,
		/**
		 * Execute the thread at the front of the current queue, before all queued HTTPSockets.
		 */
		THREAD_MAIN_STACK_NEXT
	};

	/**
	 * Uses the GET request method.
	 */
	public static int METHOD_GET = 0;
	/**
	 * Uses the POST request method.
	 */
	public static int METHOD_POST = 1;
	
	public enum Response {
		// talvoNor Responses
		/**
		 * URL is invalid
		 */
		SOCKET_INVALID_URL(1),
		/**
		 * Host not found
		 */
		SOCKET_HOST_NOT_FOUND(2),
		/**
		 * No network connection available.
		 */
		SOCKET_NO_NETWORK(3),
		/**
		 * Request did not contain enough or malformed information.
		 */
		SOCKET_MALFORMED_ARGS(4),
		/**
		 * An I/O exception occured.
		 */
		SOCKET_IO_EXCEPTION(5),
		
		// HTTP Responses
		// Software-Friendly Responses
		/**
		 * 200
		 */
		HTTP_OK(200),
		/**
		 * 301
		 */
		HTTP_MOVED_PERMANENTLY(301),
		/**
		 * 302
		 */
		HTTP_FOUND(302),
		// Request-Related Responses
		/**
		 * 400
		 */
		HTTP_BAD_REQUEST(400),
		/**
		 * 403
		 */
		HTTP_FORBIDDEN(403),
		/**
		 * 404
		 */
		HTTP_NOT_FOUND(404),
		/**
		 * 408
		 */
		HTTP_REQUEST_TIMEOUT(408),
		/**
		 * 410
		 */
		HTTP_GONE(410),
		/**
		 * 411
		 */
		HTTP_LENGTH_REQUIRED(411),
		// Server-Related Errors
		/**
		 * 500 
		 */
		HTTP_SERVER_ERROR(500);
		
		/**
		 * 1 to 5 are local failures; every other value equals the HTTP status number.
		 */
		int response;
		
		private Response(int response)
		{
			this.response = response;
		}
	}
	
	/**
	 * Represents an object used to return the downloaded data alongside information about the connection status code.
	 */
	public class Result
	{
		public Response code;
		public byte[] data;
		
		Result(byte[] data, Response code)
		{
			this.data = data;
			this.code = code;
		}
	}

	/**
	 * Sets the maximum timeout to the given ms. Returns true on success.
	 */
	public boolean setTimeout(int ms)
	{
		if(httpClient == null)
			return false;
		HttpParams params = httpClient.getParams();
		// The same limit applies to opening the connection and to each wait for data on the
		// socket.
		HttpConnectionParams.setConnectionTimeout(params, ms);
	    HttpConnectionParams.setSoTimeout(params, ms);
	    
	    return true;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
	}
	
	public String getUrl()
	{
		return url;
	}

	/**
	 * Creates a new HTTPSocket intended for download of a specified URL.
	 * @param url Fully qualified URL, including the protocol.
	 * @param method Defines which method to use. Valid Methods include GET and POST.
	 */
	public HTTPSocket(String url, int method)
	{
		this.url = url;
		this.method = method;
		this.httpClient = new DefaultHttpClient();
		this.httpContext = new BasicHttpContext();
	}
	
	/**
	 * Adds an HTTP value to the post/get queue
	 */
	public void addValue(HTTPValue value)
	{
		this.values.add(value);
	}
	
	/**
	 * Deletes an HTTP value from the post/get queue.
	 */
	public boolean deleteValue(HTTPValue value)
	{
		return this.values.remove(value);
	}
	
	/**
	 * Executes an HTTPRequest defined by the current set parameters. Blocks execution until it returns. Returns a Result object, containing the request's response and information about the connection status.
	 */
	public Result executeSync()
	{
		return downloadData();
	}
	/**
	 * Executes an HTTPRequest defined by the current set parameters and uses the provided callback for information passing.
	 */
	@SuppressWarnings("deprecation")
	public void executeAsync(ThreadMode mode, final HTTPCallback caller)
	{
		// Calls arrive on the worker thread in this order: onConnect, then exactly one of
		// onReceive or onError, then onDisconnect.
		final Runnable runner = new Runnable() {
			public void run() {
				caller.onConnect(HTTPSocket.this);
				Result result = downloadData();
				// Null data is the only failure signal. An empty body still goes to onReceive as a
				// zero-length array.
				if(result.data!=null)
					caller.onReceive(HTTPSocket.this, result.data, result.code);
				else
					caller.onError(HTTPSocket.this, result.code);
				caller.onDisconnect(HTTPSocket.this);
			}
		};
		
		if(mode == ThreadMode.THREAD_MAIN_STACK) synchronized(runners) {
			runners.add(runner);
			try {
				if(!execThread.isAlive())
					execThread.start();
			} catch(IllegalThreadStateException ex) {
				new Thread(mainRunner).start();
			}
		}

		if(mode == ThreadMode.THREAD_MAIN_STACK_NEXT) synchronized(runners) {
			// Index 0 puts this runner ahead of all waiting runners, but not ahead of the one
			// already running, which was removed from the queue when it started.
			if(runners.size() >= 1)
				runners.add(0, runner);
			else{
				runners.add(runner);
			}
			
			try {
				if(!execThread.isAlive())
					execThread.start();
			} catch(IllegalThreadStateException ex) {
				new Thread(mainRunner).start();
			}
		}
		
		if(mode == ThreadMode.THREAD_CREATE) {
			// Runs outside the shared queue. privThread holds only the most recently started
			// thread.
			privThread = new Thread(runner);
			privThread.start();
		}
		
	}

	private Result downloadData() 
	{
		// Works on a local copy, so GET parameters never accumulate in the stored url across
		// repeated executions.
		String url = this.url;
		
		if(method == METHOD_GET) // use GET, append values to URL
		{
			for(HTTPValue value : this.values)
			{
				try {
					url = url + ((url.contains("?")) ? "&" : "?") + value.getName() + "=" + URLEncoder.encode(value.getValue(), "utf-8"); // Encode variable
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		HttpUriRequest request;
		// Any method other than METHOD_POST is sent as GET, but values are appended only when the
		// method equals METHOD_GET.
		if(method == METHOD_POST) request = new HttpPost(url);
		else request = new HttpGet(url);
		
		if(method == METHOD_POST) // use POST, use values as arguments
		{
			try {
				// With no values, the POST is sent without a body.
				if(this.values.size() > 0)
					((HttpPost)request).setEntity(new UrlEncodedFormEntity(this.values));
			} catch (UnsupportedEncodingException e1) {
				return new Result(null, Response.SOCKET_MALFORMED_ARGS);
			}
		}
		// headers; a POST's form values bring their own type
		if(this.contentType != null || method != METHOD_POST)
			request.setHeader("Content-type", (this.contentType == null) ? "application/octet-stream" : this.contentType);
		
		try{
			HttpResponse response = httpClient.execute(request, httpContext);
			
			// Download whatever was sent
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream in = null;
	
			// a response without a body (e.g. 204) gives no bytes
			in = (response.getEntity() == null) ? new ByteArrayInputStream(new byte[0]) : response.getEntity().getContent();
			byte[] buffer = new byte[1024*16]; // 16k Blocks
			int len;
		
			// Reads up to 16 KiB per call until read returns -1.
			while((len = in.read(buffer, 0, buffer.length)) != -1) // until nothing left
			{
				baos.write(buffer, 0, len);
			}
			baos.flush();

			int status = response.getStatusLine().getStatusCode();
			// Finished successfully
			if(status / 100 == 2)
				return new Result(baos.toByteArray(), Response.HTTP_OK);
			// any other status: its body is no data, and the code tells what went wrong
			for(Response code : Response.values())
				if(code.response == status)
					return new Result(null, code);
			return new Result(null, (status >= 500) ? Response.HTTP_SERVER_ERROR : Response.HTTP_BAD_REQUEST);
		}catch(ClientProtocolException exc) { return new Result(null, Response.SOCKET_MALFORMED_ARGS);}
		 catch(IOException exc) { return new Result(null, Response.SOCKET_IO_EXCEPTION);}
		 catch(IllegalStateException exc) { return new Result(null, Response.SOCKET_INVALID_URL);}
	}
}
