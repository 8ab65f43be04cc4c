package com.app.fia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class DB {

	private static final int VERSION_BDD = 1;
	private static final String NOM_BDD = "news.db";

	private SQLiteDatabase bdd;

	private SQLite maBaseSQLite;
	private Context context;
	
	public DB(Context context){
		maBaseSQLite = new SQLite(context, NOM_BDD, null, VERSION_BDD);
		this.context = context;
	}

	/**
	 * Must be called before any other method that uses bdd; until then bdd is null.
	 */
	public void open(){
		bdd = maBaseSQLite.getWritableDatabase();
	}

	public void close(){

		bdd.close();
	}

	public SQLiteDatabase getBDD(){
		return bdd;
	}
	
	/**
	 * Every dropped table must exist, otherwise execSQL throws and the following drops and creates
	 * do not run. The tables are recreated empty.
	 */
	public void cleanDB() {
		bdd.execSQL("DROP TABLE NEWS;");
		bdd.execSQL("DROP TABLE NOTIFICATIONS;");
		bdd.execSQL("DROP TABLE CATEGORIES;");
		bdd.execSQL("DROP TABLE USERCONFIG;");
		bdd.execSQL("DROP TABLE SYNC;");
		bdd.execSQL("DROP TABLE ADS;");
		bdd.execSQL(SQLite.CREATE_BDD_NEWS);
		bdd.execSQL(SQLite.CREATE_BDD_NOTIFICATIONS);
		bdd.execSQL(SQLite.CREATE_BDD_CATEGORIES);
		bdd.execSQL(SQLite.CREATE_BDD_USERCONFIG);
		bdd.execSQL(SQLite.CREATE_BDD_SYNC);
		// The ADS columns here must keep matching the keys written in insertAds and updateAds.
		bdd.execSQL( "CREATE TABLE ADS (" + "ID INTEGER PRIMARY KEY, "
				+ "START INTEGER , " + "END INTEGER , " + "URL TEXT NOT NULL," + "TYPEADS TEXT NOT NULL,"
				+"NAME TEXT NOT NULL,"+"MEDIA TEXT NOT NULL"+ ");");
		
	}
	
	public long insertAds(Ads ads) {
		ContentValues values = new ContentValues();
		values.put("ID", ads.getId());
		values.put("NAME", ads.getName());
		values.put("URL", ads.getUrl());
		values.put("MEDIA", ads.getMedia());
		values.put("TYPEADS", ads.getTypeAds());
		values.put("START", ads.getStart());
		values.put("END",ads.getEnd());
		return bdd.insert("ADS", null, values);
	}

	public int updateAds(int idad ,Ads ads) {

		ContentValues values = new ContentValues();
		values.put("ID", ads.getId());
		values.put("NAME", ads.getName());
		values.put("URL", ads.getUrl());
		values.put("MEDIA", ads.getMedia());
		values.put("TYPEADS", ads.getTypeAds());
		values.put("START", ads.getStart());
		values.put("END",ads.getEnd());
		
		return bdd.update("ADS", values, "ID = " +idad, null);
	}

	public int removeAdsWithID(int idad) {
		//Suppression d'une pub dont l'ID est égal à idad
		//La méthode renvoie le nombre de pubs supprimées
		return bdd.delete("ADS", "ID = " +idad, null);
	}

	public ArrayList<Ads> getAllAdsWithType(String TypeAdsChoix)
	{
		//Récupère, dans un ordre aléatoire, les pubs du type demandé actuellement actives
		int mtime = (int)(System.currentTimeMillis() / 1000L);
		// START and END are compared as Unix seconds with strict bounds, so an ad is excluded at
		// exactly its start or end second. RANDOM() shuffles the order on each call.
		Cursor c = bdd.query("ADS", new String[] {"ID","NAME", "URL","MEDIA", "TYPEADS","START","END"}, " TYPEADS =? and start<"+mtime+" and end>"+mtime, new String[] {String.valueOf(TypeAdsChoix)}, null, null, "RANDOM()");
		ArrayList<Ads> aAds = new ArrayList<Ads>();
		try{
			int mcount = c.getCount();
			if(mcount>0)
			{
				for (int i = 0; i < mcount ; i++)
				{
				Ads tmp=cursorToAds(c,i);
				aAds.add(tmp);
				}
				return aAds;
			}
		}
		finally {
			c.close();
		}
		/*
		 * on retourne un array vide si aucun résultat
		 */
		return aAds;
	}
	public Ads getAdsWithType(String TypeAdsChoix) 
	{
		//Récupère une pub au hasard du type demandé actuellement active
		int mtime = (int)(System.currentTimeMillis() / 1000L);
		// Same filter as the list version, limited to one random row; returns null when none is
		// active.
		Cursor c = bdd.query("ADS", new String[] {"ID","NAME", "URL","MEDIA", "TYPEADS","START","END"}, " TYPEADS =? and start<"+mtime+" and end>"+mtime, new String[] {String.valueOf(TypeAdsChoix)}, null, null, "RANDOM()","1");
		Ads tmp= null;
		try{
			int mcount = c.getCount();
			if(mcount>0)
				tmp=cursorToAds(c,0);
		}
		finally {
	       c.close();
	    }
		/*
		 * on retourne null si aucun résultat
		 */
		return tmp;
	}
	
	public Ads getAdsWithId(String idads) 
	{
		//Récupère la pub correspondant à l'ID
		Cursor c = bdd.query("ADS", new String[] {"ID","NAME", "URL","MEDIA", "TYPEADS","START","END"}, " ID =?", new String[] {String.valueOf(idads)}, null, null, null);
		Ads tmp= null;
		try{
			int mcount = c.getCount();
			if(mcount>0)
			tmp=cursorToAds(c,0);
		}
		finally {
	       c.close();
	    }
		/*
		 * on retourne null si aucun résultat
		 */
		return tmp;
	}

	//Cette méthode permet de convertir un cursor en une Ads
	private Ads cursorToAds(Cursor c, int position)
	{
		//si aucun elem n'a été retourné dans la requête, on renvoie null
		if (c.getCount() == 0)
			return null;

		c.moveToPosition(position);

		Ads ads = new Ads();

		// The column indexes follow the projection order used by every ADS query; reordering the
		// projection shifts every field.
		ads.setId(c.getInt(0));
		ads.setName(c.getString(1));
		ads.setUrl(c.getString(2));
		ads.setMedia(c.getString(3));
		ads.setTypeAds(c.getString(4));
		ads.setStart(c.getInt(5));
		ads.setEnd(c.getInt(6));

		return ads;
	}

	public long insertCategory(Category category) {
		ContentValues values = new ContentValues();
		values.put("ID", category.getId());
		values.put("TITLE", category.getTitle());
		values.put("IMAGE", category.getImg());
		return bdd.insert("CATEGORIES", null, values);
	}

	public int updateCategory(int idcategory ,Category category) {

		ContentValues values = new ContentValues();
		values.put("ID", category.getId());
		values.put("TITLE", category.getTitle());
		values.put("IMAGE", category.getImg());

		return bdd.update("CATEGORIES", values, "ID = " +idcategory, null);
	}

	public int removeCategoryWithID(int idcategory) {
		//Suppression d'une catégorie dont l'ID est égal à idcategory
		//La méthode renvoie le nombre de catégories supprimées
		return bdd.delete("CATEGORIES", "ID = " +idcategory, null);
	}

	public Category getCategoryWithId(String categoryChoix) 
	{
		//Récupère la catégorie correspondant à l'ID
		Cursor c = bdd.query("CATEGORIES", new String[] {"ID", "TITLE", "IMAGE"}, " ID =?", new String[] {String.valueOf(categoryChoix)}, null, null, null);
		Category tmp= null;
		try{
			int mcount = c.getCount();
			if(mcount>0)
				tmp=cursorToCategory(c,0);
		}
		finally {
	       c.close();
	    }
		/*
		 * on retourne null si aucun résultat
		 */
		return tmp;
	}

	public ArrayList<Category> getCategories()
	{
		//Récupère les catégories qui contiennent au moins une news, précédées de "TOUS"
		ArrayList<Category> aCategory = new ArrayList<Category>();
		// "TOUS" with id 0 is always first; passed to getNews, an id of 0 or less selects every
		// news item whose ORIG is 'OK' instead of one category.
		aCategory.add(new Category(0,"TOUS",""));
		Cursor c = bdd.query("CATEGORIES", new String[] {"ID", "TITLE","IMAGE"}, null, null, null, null, "TITLE ASC");
		try{
			int mcount = c.getCount();
			if(mcount>0)
			{
				for (int i = 0; i < mcount ; i++)
				{
					Category tmpCategory = cursorToCategory(c,i);
					// A category is listed only if it holds at least one news item, which costs
					// one extra query per category.
					ArrayList<News> testNews = getNews(tmpCategory.getId(),0,"1");
					if(testNews.size()>0)
			           aCategory.add(tmpCategory);
				}
				return aCategory;
			}
		}
		finally {
			c.close();
		}
		/*
		 * on retourne un array avec seulement "TOUS" si aucun résultat
		 */
		return aCategory;
	}

	//Cette méthode permet de convertir un cursor en une Category
	private Category cursorToCategory(Cursor c, int position)
	{
		//si aucun elem n'a été retourné dans la requête, on renvoie null
		if (c.getCount() == 0)
			return null;

		c.moveToPosition(position);

		Category category = new Category();

		//on lui affecte toutes les infos grâce aux infos contenues dans le Cursor
		category.setId(c.getInt(0));
		category.setTitle(c.getString(1));
		category.setImg(c.getString(2));

		return category;
	}

	public UserConfig getUserConfigWithId(String idChoix) 
	{
		//Récupère la configuration utilisateur correspondant à l'ID
		Cursor c = bdd.query("USERCONFIG", new String[] {"ID", "NOM", "PRENOM","EMAIL","GENDER","FBID","NOTIF"}, " ID =?", new String[] {String.valueOf(idChoix)}, null, null, null);
		UserConfig tmp= null;
		try{
			int mcount = c.getCount();
			if(mcount>0)
			tmp= cursorToUserConfig(c,0);
		}
		finally {
	       c.close();
	    }
		/*
		 * on retourne null si aucun résultat
		 */
		return tmp;
	}
    public long insertUserConfig(UserConfig userConfig) {
		ContentValues values = new ContentValues();
		values.put("ID", userConfig.getId());
		values.put("NOM", userConfig.getNom());
		values.put("PRENOM", userConfig.getPrenom());
		values.put("EMAIL", userConfig.getEmail());
		values.put("GENDER", userConfig.getGender());
		values.put("FBID", userConfig.getFbid());
		values.put("NOTIF", userConfig.getNotif());
		
		return bdd.insert("USERCONFIG", null, values);
	}

	public int updateUserConfig(UserConfig userConfig) {

		ContentValues values = new ContentValues();
		values.put("ID", userConfig.getId());
		values.put("NOM", userConfig.getNom());
		values.put("PRENOM", userConfig.getPrenom());
		values.put("EMAIL", userConfig.getEmail());
		values.put("GENDER", userConfig.getGender());
		values.put("FBID", userConfig.getFbid());
		values.put("NOTIF", userConfig.getNotif());

		// The row is matched on the id carried by userConfig itself, so the id cannot be changed
		// through this method.
		return bdd.update("USERCONFIG", values, "ID = " + userConfig.getId(), null);
	}

	public UserConfig getUserConfig()
	{
		//Récupère la première configuration utilisateur de la BDD
		Cursor c = bdd.query("USERCONFIG", new String[] 	{"ID",  "NOM", "PRENOM","EMAIL","GENDER","FBID","NOTIF"}, 	null, null, null, null, null,"1");
		UserConfig tmp= null;
		try{
			int mcount = c.getCount();
			if(mcount>0)
			tmp=cursorToUserConfig(c,0);
        }
		finally {
	       c.close();
	    }
		/*
		 * on retourne null si aucun résultat
		 */
		
		return tmp;
	}
	
	//Cette méthode permet de convertir un cursor en une UserConfig
	private UserConfig cursorToUserConfig(Cursor c, int position)
	{
		//si aucun elem n'a été retourné dans la requête, on renvoie null
		if (c.getCount() == 0)
			return null;

		c.moveToPosition(position); //on lui affecte toutes les infos grâce aux infos contenues dans le Cursor

		
		UserConfig userConfig = new UserConfig(); 
		
		userConfig.setId(c.getInt(0));
		userConfig.setNom(c.getString(1));
		userConfig.setPrenom(c.getString(2));
		userConfig.setEmail(c.getString(3));
		// GENDER, FBID and NOTIF are read as int, so a stored FBID larger than an int does not
		// come back intact.
		userConfig.setGender(c.getInt(4));
		userConfig.setFbid(c.getInt(5));
		userConfig.setNotif(c.getInt(6));
		if(position==c.getCount()-1)
		c.close();

		return userConfig;
	}

	public long insertSync(String key,int time) {
		ContentValues values = new ContentValues();
		values.put("KEY", key);
		values.put("TIME", time);
		return bdd.insert("SYNC", null, values);
	}

	public long updateSync(String key,int time) {

		ContentValues values = new ContentValues();
		values.put("KEY", key);
		values.put("TIME", time);
		
		// Returns the number of rows updated; 0 means no row has this key, and nothing is inserted
		// in that case.
		return bdd.update("SYNC", values, "KEY = ?", new String[] {String.valueOf(key)});
	}
	
	public int removeSyncWithKey(String key) {
		//Suppression de la synchro dont la clé est égale à key
		//La méthode renvoie le nombre de lignes supprimées
		return bdd.delete("SYNC", "KEY = ?", new String[] {String.valueOf(key)});
	}

	public int getSyncTimeWithKey(String key) 
	{	
		
		Cursor c = bdd.query("SYNC", new String[] {"ID", "KEY", "TIME"}, " KEY =?", new String[] {String.valueOf(key)}, null, null, null);
		int tmp= 0;
		try{
			int mcount = c.getCount();
			if(mcount>0)
			{
				c.moveToPosition(0);
				// Index 2 is TIME in this projection. A missing key gives 0, the same as a stored
				// time of 0.
				tmp =c.getInt(2);
			}
		}
		finally {
	       c.close();
	    }
		/*
		 * on retourne 0 si aucun résultat
		 */
		return tmp;
	}

	public long insertNews(News news) {
		ContentValues values = new ContentValues();
		values.put("ID", news.getId());
		values.put("PID", news.getPid());
		values.put("TITLE", news.getTitle());
		values.put("DESCRIPTION", news.getDescription());
		values.put("IMAGE", news.getImg());
		values.put("DATE", news.getDate());
		values.put("LINK", news.getLink());
		values.put("ORIG", news.getOrig());
		return bdd.insert("NEWS", null, values);
	}

	public int updateNews(int mid ,News news) {

		ContentValues values = new ContentValues();
		values.put("ID", news.getId());
		values.put("PID", news.getPid());
		values.put("TITLE", news.getTitle());
		values.put("DESCRIPTION", news.getDescription());
		values.put("IMAGE", news.getImg());
		values.put("DATE", news.getDate());
		values.put("LINK", news.getLink());
		values.put("ORIG", news.getOrig());
		
		// Rows are matched on MID here, not on ID like the other update and delete methods.
		return bdd.update("NEWS", values, "MID = " +mid, null);
	}

	public int removeNewsWithID(int newsId) {
		//Suppression d'une news dont l'ID est égal à newsId
		//La méthode renvoie le nombre de news supprimées
		return bdd.delete("NEWS", "ID = " +newsId, null);
	}

	public News getNewsWithId(int newsId,int type) 
	{
		//Récupère la news correspondant à l'ID (et à la catégorie si type>0)
		News tmp= null;
		Cursor c;
		if(type>0)
		c = bdd.query("NEWS", new String[] {"ID", "PID", "TITLE","DESCRIPTION","IMAGE","DATE","LINK","ORIG","MID"}, "PID="+type+" AND ID =" + newsId, null, null, null, null);
		else
		c = bdd.query("NEWS", new String[] {"ID", "PID", "TITLE","DESCRIPTION","IMAGE","DATE","LINK","ORIG","MID"}, "ID =" + newsId, null, null, null, null);
		try{
			if(c.getCount()>0)
			tmp= cursorToNews(c,0);
		}
		finally {
	       c.close();
	    }
		return tmp;
	}

	public int countNewsWithMid(String mid) 
	{
		//Renvoie le nombre de news ayant ce MID
		Cursor c = bdd.query("NEWS", new String[] {"ID", "PID", "TITLE","DESCRIPTION","IMAGE","DATE","LINK","ORIG","MID"}, "MID=?", new String[] {String.valueOf(mid)}, null, null, null, null);
		try{
			return c.getCount();
		}
		finally {
	       c.close();
	    }
	}
	
	/**
	 * type above 0 filters by PID, otherwise only ORIG='OK' rows are returned. start above 0 keeps
	 * only IDs strictly below it, for paging; stop is passed as the LIMIT string.
	 */
	public ArrayList<News> getNews(int type,int start,String stop)
	{		
		ArrayList<News> aNews = new ArrayList<News>();
	    Cursor c;
		//Récupère les news de la catégorie (ou toutes les news d'origine "OK" si type<=0), les plus récentes d'abord
		if(type>0)
		{
		if(start>0)
			c = bdd.query("NEWS", new String[] {"ID", "PID", "TITLE","DESCRIPTION","IMAGE","DATE","LINK","ORIG","MID"}, "ID<"+start+" AND PID =" + type, null, null, null,"DATE DESC",stop);
		else
			c = bdd.query("NEWS", new String[] {"ID", "PID", "TITLE","DESCRIPTION","IMAGE","DATE","LINK","ORIG","MID"}, "PID =" + type, null, null, null,"DATE DESC",stop);
		}
		else
		{
			if(start>0)
			c = bdd.query("NEWS", new String[] {"ID", "PID", "TITLE","DESCRIPTION","IMAGE","DATE","LINK","ORIG","MID"}, "ORIG='OK' AND ID<"+start, null, null, null,"DATE DESC",stop);
			else
			c = bdd.query("NEWS", new String[] {"ID", "PID", "TITLE","DESCRIPTION","IMAGE","DATE","LINK","ORIG","MID"}, "ORIG='OK'", null, null, null,"DATE DESC",stop);
		}
		try{
		if(c.getCount()>0)
		{
		  for (int i = 0; i < c.getCount() ; i++)
		  {
		    News tmpNews = cursorToNews(c,i);
					aNews.add(tmpNews);
			  
	      }
		  return aNews;
		}
		}
		finally {
	       c.close();
	    }
		/*
		 * on retourne un array vide si aucun résultat
		 */
		return aNews;
	}
	
	/**
	 * numfavorites needs at least one element, because its first entry is read before anything
	 * else. Empty strings are dropped from both the bound arguments and the placeholders, so the
	 * two counts always match.
	 */
	public ArrayList<News> getFavoritesNews(String []numfavorites,int start,String stop)
	{		
		ArrayList<News> aNews = new ArrayList<News>();
		
	    Cursor c;
		//Récupère les news des catégories favorites, les plus récentes d'abord
		System.out.println("numfavorites in DB before=>"+numfavorites[0]);
		// This joined string is only printed; the query itself binds favoritesArgs.
		String numfavoritesfinal = implode(",",numfavorites);
		System.out.println("numfavorites in DB =>"+numfavoritesfinal);
		String[] favoritesArgs = nonEmptyValues(numfavorites);
		String favoritesPlaceholders = placeholders(favoritesArgs.length);
		if(start>0)
		c = bdd.query("NEWS", new String[] {"ID", "PID", "TITLE","DESCRIPTION","IMAGE","DATE","LINK","ORIG","MID"}, "ID<"+start+" AND PID IN (" + favoritesPlaceholders+")", favoritesArgs, null, null,"DATE DESC",stop);
		else
		c = bdd.query("NEWS", new String[] {"ID", "PID", "TITLE","DESCRIPTION","IMAGE","DATE","LINK","ORIG","MID"}, "PID IN (" + favoritesPlaceholders+")", favoritesArgs, null, null,"DATE DESC",stop);
		try{
		if(c.getCount()>0)
		{
		  for (int i = 0; i < c.getCount() ; i++)
		  {
		    News tmpNews = cursorToNews(c,i);
					aNews.add(tmpNews);
			  
	      }
		  return aNews;
		}
		}
		finally {
	       c.close();
	    }
		/*
		 * on retourne un array vide si aucun résultat
		 */
		return aNews;
	}

	//Cette méthode permet de convertir un cursor en une News
	private News cursorToNews(Cursor c, int position)
	{
		//si aucun elem n'a été retourné dans la requête, on renvoie null
		if (c.getCount() == 0)
			return null;

		c.moveToPosition(position);

		News news = new News();

		//on lui affecte toutes les infos grâce aux infos contenues dans le Cursor
		news.setId(c.getInt(0));
		news.setPid(c.getInt(1));
		news.setTitle(c.getString(2));
		news.setDescription(c.getString(3));
		news.setImg(c.getString(4));
		news.setDate(c.getInt(5));
		news.setLink(c.getString(6));
		news.setOrig(c.getString(7));
		news.setMid(c.getInt(8));
		//le cursor est fermé après lecture de la dernière ligne
		if(position==c.getCount()-1)
		c.close();
		return news;
	}

	public long insertNotifications(Notifications notifications) {
		/*
		 * insertion de la notification dans la base
		 */
		ContentValues values = new ContentValues();
		values.put("ID", notifications.getId());
		values.put("PID", notifications.getPid());
		values.put("TITLE", notifications.getTitle());
		values.put("DESCRIPTION", notifications.getDescription());
		values.put("DATE", notifications.getDate());

		/*
		 * ISSEND initialisé à 0
		 */
		values.put("ISSEND", 0);
		return bdd.insert("NOTIFICATIONS", null, values);
	}

	public int updateNotifications(int idNotifications ,Notifications notifications) {

		ContentValues values = new ContentValues();
		values.put("ID", notifications.getId());
		values.put("PID", notifications.getPid());
		values.put("TITLE", notifications.getTitle());
		values.put("DESCRIPTION", notifications.getDescription());
		values.put("DATE", notifications.getDate());
		// Unlike insertNotifications, the caller's ISSEND value is stored here.
		values.put("ISSEND", notifications.getIssend());
		
		return bdd.update("NOTIFICATIONS", values, "ID = " + idNotifications, null);
	}

	public Notifications getNotificationsWithId(int idNotifications) 
	{
		//Récupère la notification correspondant à l'ID
		Cursor c = bdd.query("NOTIFICATIONS", new String[] {"ID", "PID", "TITLE","DESCRIPTION","DATE","ISSEND"}, " ID =" + idNotifications, null, null, null, null);
		try{
		if(c.getCount()>0)
			return cursorToNotifications(c,0);
		else
			return null;
		}
		finally {
	       c.close();
	    }
	}


	public ArrayList<Notifications> getNotifications(int pid)
	{
		 ArrayList<Notifications> aNotifications = new ArrayList<Notifications>();
		 /*
		  * read file
		  */
		 String thedate = readData(pid);
		 // The previous check time is read first and then overwritten with the current time, so
		 // each call only returns notifications dated after the previous call for this pid.
		 writeData(pid,(System.currentTimeMillis() / 1000L)+"#");
		 /*
		  * on n'affiche que les notifs postérieures au dernier contrôle
		  */
		 if(thedate.equals("0") || thedate.equals(""))
			 thedate=""+(System.currentTimeMillis()/ 1000L);
		 
		 System.out.println("mdate=>"+thedate);
		 // Only rows still marked ISSEND=0 and strictly newer than the threshold (in seconds) are
		 // returned.
		 Cursor c = bdd.query("NOTIFICATIONS", new String[] {"ID", "PID", "TITLE","DESCRIPTION","DATE","ISSEND"}, "ISSEND=0 AND PID ="+pid+" AND DATE>"+thedate, null, null, null, null, null);
		 try{
		  if(c.getCount()>0)
			{
			  for (int i = 0; i < c.getCount() ; i++)
			  {
			    Notifications tmpNotifications = cursorToNotifications(c,i);
					aNotifications.add(tmpNotifications);
				  
		      }
			  return aNotifications;
			}
		 }
		 finally {
		    c.close();
		 }
		  /*
		   * on retourne un array vide si aucun résultat
		   */
		 return aNotifications;
	}

	//Cette méthode permet de convertir un cursor en une Notifications
	private Notifications cursorToNotifications(Cursor c, int position)
	{
		//si aucun elem n'a été retourné dans la requête, on renvoie null
		if (c.getCount() == 0)
			return null;

		c.moveToPosition(position);

		Notifications notifications = new Notifications();

		//on lui affecte toutes les infos grâce aux infos contenues dans le Cursor
		notifications.setId(c.getInt(0));
		notifications.setPid(c.getInt(1));
		notifications.setTitle(c.getString(2));
		notifications.setDescription(c.getString(3));
		notifications.setDate(c.getInt(4));
		notifications.setIssend(c.getInt(5));
     	if(position==c.getCount()-1)
		c.close();

		return notifications;
	}

	
	private static String[] nonEmptyValues(String[] list) {
		ArrayList<String> values = new ArrayList<String>();
		for (int i = 0; i < list.length; i++) {
			// Only exact empty strings are dropped; a null entry is kept and bound as the text
			// "null".
			if(!"".equals(list[i]))
				values.add(String.valueOf(list[i]));
		}
		return values.toArray(new String[values.size()]);
	}

	/**
	 * The result is one '?' per argument, separated by commas: 3 gives "?,?,?", and 0 gives "".
	 */
	private static String placeholders(int count) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0)
				out.append(",");
			out.append("?");
		}
		return out.toString();
	}

	/**
	 * Empty entries are skipped without leaving a double delimiter: {"2","","5"} joined with ","
	 * gives "2,5".
	 */
	public static String implode(String delim, String[] list) {

        StringBuffer out = new StringBuffer();
        for (int i = 0; i < list.length; i++) {
            if(!"".equals(list[i]))
            {
            if (out.length() > 0) {
                out.append(delim);
            }
            out.append(list[i]);
            }
        }
        return out.toString();
    }
         
         
         public void writeData(int pid,String st)
 		{
 			BufferedWriter writer=null;
 			try {

 				File dir = context.getDir("", Context.MODE_PRIVATE); //Creating an internal dir;
 				// One file per pid under the app-private directory; readData builds the same path,
 				// so the two names must stay in sync.
 				File newfile = new File(dir.getAbsolutePath()+File.separator+"datetotcheck_"+pid+".txt");
 				newfile.createNewFile();
 			
 				// FileOutputStream truncates the file, so it only ever holds the value from the
 				// latest write. Errors are only printed, and the next read then returns the stale
 				// or missing value.
 				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newfile)));
         		writer.write(st);
 			} catch (Exception e) {
 				e.printStackTrace();
 			} finally {
 	            if (writer != null)
 					try {
 						writer.close();
 					} catch (IOException e) {
 						e.printStackTrace();
 					}
 	        }
 		}
 		
 		public String readData(int pid)
 		{
 			File dir = context.getDir("", Context.MODE_PRIVATE); //Creating an internal dir;
				
 			File newfile = new File(dir.getAbsolutePath()+File.separator+"datetotcheck_"+pid+".txt");
 		    String monText = "";
 		    BufferedReader input = null;
 			if(newfile.exists()) {
 		       
 		    	try {
 		            input = new BufferedReader(new InputStreamReader(new FileInputStream(newfile)));
 		            StringBuffer buffer = new StringBuffer();
 		            String ligne;
 		            // Lines are joined without separators, so a value split over several lines is
 		            // read back as one string.
 		            while((ligne = input.readLine()) != null)
 		               buffer.append(ligne);
 		            monText = buffer.toString();
 		         }  catch (Exception e) {
 		            e.printStackTrace();
 		         }finally {
 		            if (input != null)
 						try {
 							input.close();
 						} catch (IOException e) {
 							e.printStackTrace();
 						}
 		        }
 		    }
             return extractData(monText);
 		}
 		
 		//Renvoie le texte situé avant le dernier '#', ou "0" si le texte est vide
 		private String extractData(String st)
 		{
 			String auto = "0";
 			if(!st.equals(""))
 			{
 				int coupure = 0;
 				for(int i = 0; i < st.length() ; i++) 
 				{
 				    if ('#' == st.charAt(i))
 				    	coupure = i;
 	 			}
 				auto = st.substring(0, coupure);
 			}
 			return auto;
 		}

}
