/*
 * Fetches recent posts from a WordPress JSON API on a background thread, turns each into an
 * Article of title and content, and hands the list to a delegate on the UI thread. The last seen
 * total post count is kept in a private file, starting at 17, and only posts beyond it are
 * requested. doInBackground reads the stored count, loadPosts fetches and saves the new total, and
 * the posts are converted in reverse of the order the API sent them.
 */
package com.dalnoza.parathyroid.utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordPressLoaderTask extends AsyncTask<Void, Void, List<Article>> {
	
	/**
	 * Count assumed when no count file exists; loadOldCount also writes it to the file then.
	 */
	private static final int STARTING_COUNT = 17;
	private static final String COUNT_FILE = "count";
	private static final String URL = System.getProperty("parathyroid.url.wordpress", "http://www.articles.example/");
	private Context context;
	private ArticlesLoadedDelegate delegate;
	
	public WordPressLoaderTask(Context context, ArticlesLoadedDelegate delegate){
		this.context = context;
		this.delegate = delegate;
	}
	
	@Override
	protected List<Article> doInBackground(Void... params) {
		// A JSON error while building articles leaves the empty list, so the delegate never
		// receives null.
		JSONArray postArray = loadPosts(loadOldCount());
		List<Article> articles =new LinkedList<Article>();
		try{
			articles = loadArticlesFromJsonArray(postArray);
		}
		catch (JSONException e){
			e.printStackTrace();
		}
		return articles;
	}
	
	@Override
	public void onPostExecute(List<Article> articles){
		// Runs on the UI thread with the list from doInBackground.
		delegate.newArticlesLoaded(articles);
	}
	
	private List<Article> loadArticlesFromJsonArray(JSONArray postArray) throws JSONException{
		List<Article> articles = new LinkedList<Article>();
		
		// Walking from the last index reverses the order the API returned the posts in.
		for (int i = postArray.length()-1; i >= 0; i--){
			articles.add(getArticleFromJsonObject(postArray.getJSONObject(i)));
		}
		
		return articles;
	}
	
	private Article getArticleFromJsonObject(JSONObject postJson) throws JSONException{
		return new Article(postJson.getString("title"), escape(postJson.getString("content")));
	}
	
	private String escape(String text){
		// Each U+FFFD replacement character in the content becomes a double quote on the first
		// call.
		return text.replaceAll("\ufffd", "\"").replaceAll("\ufffd", "\"").replaceAll("\ufffd", "-").replaceAll("\ufffd", "'");
	}
	
	/**
	 * First asks for one post to learn count_total. If the total is exactly one above the stored
	 * count, that post is the answer; if higher, a second request asks for the difference, e.g.
	 * stored 17 and total 20 fetch 3 posts and store 20. Otherwise, or on any error, it returns an
	 * empty array and leaves the count unchanged.
	 */
	private JSONArray loadPosts(int postCount){
		HTTPUrl url = new HTTPUrl(URL);
		url.setGet();
		url.addParam("json", "get_recent_posts");
		url.addParam("count", "1");
		
		try{
			String posts = url.getFile();
			Log.d("Wordpress", posts);
			JSONObject rootObject = new JSONObject(posts);
			int count = rootObject.getInt("count_total");
			int diff = count - postCount;
			if (diff == 1){
				saveCount(count);
				return rootObject.getJSONArray("posts");
			}
			else if(count > postCount){
				HTTPUrl url2 = new HTTPUrl(URL);
				url2.setGet();
				url2.addParam("json", "get_recent_posts");
				url2.addParam("count", Integer.toString(diff));
				rootObject = new JSONObject(url2.getFile());
				JSONArray newPosts = rootObject.getJSONArray("posts");
				saveCount(count);
				return newPosts;
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return new JSONArray();
	}
	
	/**
	 * Reads the int saveCount wrote, through an object stream. A missing file stores and returns
	 * 17; other read errors return 17 without storing.
	 */
	private int loadOldCount(){
		int count = STARTING_COUNT;
		try{
			File file = new File(context.getFilesDir(), COUNT_FILE);
			InputStream oldFile = new FileInputStream(file);
			ObjectInputStream inputStream = new ObjectInputStream(oldFile);
			count = inputStream.readInt();
			inputStream.close();
			oldFile.close();
		}
		catch(FileNotFoundException e){
			saveCount(count);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * Overwrites the count file with an object-stream header and one int; failures are only
	 * printed.
	 */
	private void saveCount(int count){
		try {
			File file = new File(context.getFilesDir(), COUNT_FILE);
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			ObjectOutputStream outputStream = new ObjectOutputStream(fileOutputStream);
			outputStream.writeInt(count);
			outputStream.close();
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

}
