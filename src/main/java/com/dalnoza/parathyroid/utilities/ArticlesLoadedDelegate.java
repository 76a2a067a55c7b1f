/*
 * Callback a loader uses to hand over a batch of fetched articles.
 */
package com.dalnoza.parathyroid.utilities;

import java.util.List;

public interface ArticlesLoadedDelegate {
	public void newArticlesLoaded(List<Article> newArticles);
}
