/*
 * Plain holder for the stored user profile, with no checks. The six-argument constructor leaves
 * notif at 0, so a profile built that way has notifications off until setNotif(1) is called.
 */
package com.app.fia;

/**
 * The signed-in user's profile: gender 0 is Homme and 1 Femme, notif 1 turns news notifications on.
 */
public class UserConfig {
	private int id;
	private String nom;
	private String prenom;
	private String email;
	private int gender;
	private int fbid;
	private int notif;

	public UserConfig() {
	}

	/**
	 * The family name (nom) comes before the first name (prenom), and both are Strings, so
	 * swapping them still compiles.
	 */
	public UserConfig(int id, String nom, String prenom, String email, int gender, int fbid) {
		this.id = id;
		this.nom = nom;
		this.prenom = prenom;
		this.email = email;
		this.gender = gender;
		this.fbid = fbid;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getNom() { return nom; }
	public void setNom(String nom) { this.nom = nom; }
	public String getPrenom() { return prenom; }
	public void setPrenom(String prenom) { this.prenom = prenom; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public int getGender() { return gender; }
	public void setGender(int gender) { this.gender = gender; }
	public int getFbid() { return fbid; }
	public void setFbid(int fbid) { this.fbid = fbid; }
	public int getNotif() { return notif; }
	public void setNotif(int notif) { this.notif = notif; }
}
