package com.dalnoza.parathyroid.utilities;

/**
 * One article: title and HTML body. The id is the database row id, -1 until stored.
 */
public class Article {
	private String title;
	private String body;
	private int id = -1;

	public Article(String title, String body) {
		this.title = title;
		this.body = body;
	}

	public Article(String title, String body, int id) {
		this(title, body);
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public void setId(int id) {
		this.id = id;
	}
}
