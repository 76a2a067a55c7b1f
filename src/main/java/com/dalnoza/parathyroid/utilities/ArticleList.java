/*
 * Keeps one shared in-memory list of articles. initialize fills it first from two paired
 * string-array resources, then from articles stored in the database. It then starts a
 * WordPressLoaderTask with this object as its ArticlesLoadedDelegate. Articles handed to
 * newArticlesLoaded are saved to the database and appended, and every registered UpdateDelegate is
 * told. initialize must run before any other instance method, because the list, context and
 * delegate list stay null until then.
 */
package com.dalnoza.parathyroid.utilities;

import android.content.Context;
import android.database.Cursor;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.database.CursorParser;
import com.dalnoza.parathyroid.database.DatabaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArticleList  implements ArticlesLoadedDelegate{
	private List<Article> articles;
	private static ArticleList instance = new ArticleList();
	private Context context;
	private List<UpdateDelegate> updateDelegates;
	
	private ArticleList(){
	}
	
	/**
	 * Calling initialize again builds a fresh list and drops every delegate registered so far.
	 */
	public void initialize(Context context){
		articles = new ArrayList<Article>();
		this.context = context;
		updateDelegates = new ArrayList<UpdateDelegate>();
		// Resource articles go in first, so getArticle positions start with them, followed by
		// stored articles and then loaded ones.
		initFromXML();
		articles.addAll(getArticles());
		new WordPressLoaderTask(context,this).execute();
	}
	
	private void initFromXML(){
		
		// Titles and items pair up by index, so the items array must be at least as long as the
		// titles array or get throws IndexOutOfBoundsException.
		List<String> titles = Arrays.asList(context.getResources().getStringArray(R.array.articleTitles)); 
		List<String> items = Arrays.asList(context.getResources().getStringArray(R.array.articleItems));
		for(int i = 0; i < titles.size(); i++){
			articles.add(new Article(titles.get(i), items.get(i)));
		}
		
	}

	public List<String> getTitles(){
		List<String> titles = new ArrayList<String>();
		
		for(Article a: articles){
			titles.add(a.getTitle());
		}
		return titles;
	}
	
	public Article getArticle(int pos){
		return articles.get(pos);
	}
	
	private void createArticle(Article article){
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		long articleId = databaseAdapter.create(article);
		// A negative id from create leaves the article's id unchanged.
		if(articleId>=0)article.setId((int) articleId);
		databaseAdapter.close();
	}
	
	private List<Article> getArticles(){
		List<Article> storedArticles = new ArrayList<Article>();
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
	    Cursor articleCursor = databaseAdapter.getCurserforArticles();
	    
	    if(articleCursor!=null&&articleCursor.getCount()>0)for(int i =0;i<articleCursor.getCount();i++){
	    	storedArticles.add(CursorParser.getArticleFromCursor(articleCursor));	
	    	articleCursor.moveToNext();
	    }
	    articleCursor.close();
	    databaseAdapter.close();
	    return storedArticles;
	}
	
	@Override
	public void newArticlesLoaded(List<Article> newArticles) {
		// Each article is saved before it is appended, and createArticle opens and closes its own
		// database connection for every article.
		for(Article a: newArticles){
			createArticle(a);
			articles.add(a);
		}
			
			// Delegates are notified once per batch, after all articles are added, even when
			// newArticles is empty.
			for(UpdateDelegate delegate: updateDelegates){
				delegate.updated();
			}
	}

	public void addDelegate(UpdateDelegate delegate){
		updateDelegates.add(delegate);
	}
	
	public void removeDelegate(UpdateDelegate delegate){
		updateDelegates.remove(delegate);
	}
	
	public static ArticleList getInstance(){
		return instance;
	}
}
