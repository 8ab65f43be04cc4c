/*
 * Plain data holder for one ad, filled either through the all-fields constructor or through the
 * no-argument constructor and setters. It holds no logic and checks nothing, so start may be later
 * than end and any text field may be null.
 */
package com.app.fia;

/**
 * One ad; START and END are Unix seconds, media is the image name that img.php serves.
 */
public class Ads {
	private int id;
	private String name;
	private String typeAds;
	private String url;
	private String media;
	private int start;
	private int end;

	public Ads() {
	}

	/**
	 * Arguments follow the field order. Start and end are both int, so passing them swapped still
	 * compiles.
	 */
	public Ads(int id, String name, String typeAds, String url, String media, int start, int end) {
		this.id = id;
		this.name = name;
		this.typeAds = typeAds;
		this.url = url;
		this.media = media;
		this.start = start;
		this.end = end;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTypeAds() { return typeAds; }
	public void setTypeAds(String typeAds) { this.typeAds = typeAds; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getMedia() { return media; }
	public void setMedia(String media) { this.media = media; }
	public int getStart() { return start; }
	public void setStart(int start) { this.start = start; }
	public int getEnd() { return end; }
	public void setEnd(int end) { this.end = end; }
}
