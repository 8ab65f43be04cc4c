/*
 * Plain holder for one category: an int id, a title and an image name, with no checks.
 * MainActivity keeps the chosen id in its static pid to filter the home list.
 */
package com.app.fia;

public class Category {
	private int id;
	private String title;
	private String img;

	public Category() {
	}

	public Category(int id, String title, String img) {
		this.id = id;
		this.title = title;
		this.img = img;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
}
