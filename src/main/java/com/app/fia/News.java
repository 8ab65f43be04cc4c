/*
 * Plain holder for one news item, with no checks or logic. The constructor takes pid, link, img,
 * title, description, orig, id and date in that order, which is not the field order. It never sets
 * mid, so mid stays 0 until setMid is called.
 */
package com.app.fia;

/**
 * One news item. PID is its category; MID is the local row key that SQLite assigns.
 */
public class News {
	private int id;
	private int pid;
	private int mid;
	/**
	 * date is an int like the other timestamps here; the home tests expect the list ordered by it,
	 * newest first.
	 */
	private int date;
	private String title;
	private String description;
	private String img;
	private String link;
	private String orig;

	public News() {
	}

	public News(int pid, String link, String img, String title, String description, String orig, int id, int date) {
		this.pid = pid;
		this.link = link;
		this.img = img;
		this.title = title;
		this.description = description;
		this.orig = orig;
		this.id = id;
		this.date = date;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getPid() { return pid; }
	public void setPid(int pid) { this.pid = pid; }
	public int getMid() { return mid; }
	public void setMid(int mid) { this.mid = mid; }
	public int getDate() { return date; }
	public void setDate(int date) { this.date = date; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
	public String getOrig() { return orig; }
	public void setOrig(String orig) { this.orig = orig; }
}
