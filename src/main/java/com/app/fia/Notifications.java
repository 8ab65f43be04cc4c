/*
 * Plain holder for one notification, with no logic. The five-argument constructor leaves issend at
 * 0, so a newly built notification reads as not yet posted until setIssend(1) is called.
 */
package com.app.fia;

/**
 * One notification of category PID; issend is 1 once it has been posted.
 */
public class Notifications {
	private int id;
	private int pid;
	private String title;
	private String description;
	private int date;
	private int issend;

	public Notifications() {
	}

	/**
	 * Arguments come in the order id, pid, title, description, date. pid and date are both int, so
	 * swapping them still compiles.
	 */
	public Notifications(int id, int pid, String title, String description, int date) {
		this.id = id;
		this.pid = pid;
		this.title = title;
		this.description = description;
		this.date = date;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getPid() { return pid; }
	public void setPid(int pid) { this.pid = pid; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getDate() { return date; }
	public void setDate(int date) { this.date = date; }
	public int getIssend() { return issend; }
	public void setIssend(int issend) { this.issend = issend; }
}
