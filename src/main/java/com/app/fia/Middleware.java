/*
 * Builds requests for a remote PHP endpoint and turns its JSON answers into local database rows.
 * Each request method packs "name##value" strings and sends them through MiddlewareHttpClient with
 * a callBack name, and getResponse later picks its branch by that name. The constructor used
 * decides the mode. With MainActivity the class signs in from Facebook user data and raises the
 * activity's Sync*End flags. With SyncService each finished download starts the next request. The
 * status of the last answer is kept in code.
 */
package com.app.fia;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Middleware {
	/**
	 * Status code of the last answer seen by getResponse; it is set to 0 when an answer's JSON
	 * cannot be read, and the end of getResponse checks it to close failed first-sync steps.
	 */
	public int code = 0;
	/**
	 * Exactly one of main and mainService is non-null, and getResponse tests them to choose
	 * between foreground and service behaviour.
	 */
	public MainActivity main;
	public SyncService mainService;
	public MiddlewareHttpClient client;
	/**
	 * Store used for the record lookups, inserts and updates in getResponse; sync times are
	 * written through MainActivity.db or mainService.db instead, depending on the mode.
	 */
	public DB db;

	public Middleware(MainActivity main) {
		this.main = main;
		client = new MiddlewareHttpClient(main);
		// mainService stays null here, which getResponse reads as foreground mode.
		db = MainActivity.db;
	}

	public Middleware(SyncService main) {
		client = new MiddlewareHttpClient(main);
		this.mainService = main;
		db = this.mainService.db;
		// Clearing main keeps the service away from activity flags and the sign-in steps in
		// getResponse.
		this.main = null;
	}

	public void connectFB() throws ClientProtocolException, IOException, InterruptedException,
			ExecutionException, JSONException {
		// Every parameter is a name and a value joined by "##"; the answer is handled under
		// "loguser".
		String params[] = { "action" + "##" + "connectFB", "fbId" + "##" + main.mUser.getId() };
		client.execGetRequest("", params,
				null, "loguser");
	}

	public void updateUser() throws ClientProtocolException, IOException, InterruptedException,
			ExecutionException, JSONException {
		// Sent by the service as the last step of its sync chain, with every field read from the
		// locally stored UserConfig.
		String params[] = new String[7];
		params[0] = "action" + "##" + "updateUser";
		params[1] = "data" + "[lastName]" + "##" + mainService.db.getUserConfig().getNom();
		params[2] = "data" + "[firstName]" + "##" + mainService.db.getUserConfig().getPrenom();
		params[3] = "data" + "[nickName]" + "##" + " ";
		params[4] = "data" + "[email]" + "##" + " ";
		// A null, empty or single-space email is sent as one space, so the email field is always
		// present.
		if (mainService.db.getUserConfig().getEmail() != null
				&& !mainService.db.getUserConfig().getEmail().equals("")
				&& !mainService.db.getUserConfig().getEmail().equals(" ")) {
			params[4] = "data" + "[email]" + "##" + mainService.db.getUserConfig().getEmail();
		}
		params[5] = "data" + "[gender]" + "##" + mainService.db.getUserConfig().getGender();
		params[6] = "data" + "[id]" + "##" + mainService.db.getUserConfig().getId();
		client
				.execPostRequest("", params, null, "updateUser");
	}

	public void createUserFB() throws ClientProtocolException, IOException, InterruptedException,
			ExecutionException, JSONException {
		// Fields are read from main.mUser, so this is only usable in foreground mode.
		String params[] = new String[10];
		params[0] = "action" + "##" + "createUserFB";
		params[1] = "data" + "[lastName]" + "##" + main.mUser.getLastName();
		params[2] = "data" + "[firstName]" + "##" + main.mUser.getFirstName();
		params[3] = "data" + "[nickName]" + "##" + " ";
		// A username is sent with a leading space; a missing one, or the text "null", leaves just
		// the space.
		if (main.mUser.getUsername() != null && !"null".equals(main.mUser.getUsername())) {
			params[3] = "data" + "[nickName]" + "##" + " " + main.mUser.getUsername();
		}
		params[4] = "data" + "[email]" + "##" + " ";
		if (main.mUser.asMap().get("email") != null) {
			params[4] = "data" + "[email]" + "##" + main.mUser.asMap().get("email").toString();
		}
		params[5] = "data" + "[image]" + "##" + " ";
		if (main.mUser.asMap().get("picture") != null) {
			params[5] = "data" + "[image]" + "##" + main.mUser.asMap().get("picture").toString();
		}
		// Gender is coded "0" for a case-insensitive "male" and "1" for anything else, including a
		// missing value; e.g. "Male" gives 0 and "female" gives 1.
		String gender = "1";
		if (main.mUser.asMap().get("gender") != null
				&& main.mUser.asMap().get("gender").toString().toLowerCase().equals("male")) {
			gender = "0";
		}
		params[6] = "data" + "[gender]" + "##" + gender;
		params[7] = "data" + "[fb_id]" + "##" + main.mUser.getId();

		client.execPostRequest("", params, null,
				"createUserFB");
	}

	public void getNews(String lastUpdate) throws ClientProtocolException, IOException,
			InterruptedException, ExecutionException, JSONException {
		// lastUpdate is the stored sync time for this kind of data, passed as text; the three sync
		// methods below follow the same pattern.
		String params[] = { "action" + "##" + "getnews", "lastUpdate" + "##" + lastUpdate };
		client.execGetRequest("", params,
				null, "loadNewsList");

	}

	public void syncNotification(String lastUpdate) throws ClientProtocolException, IOException,
			InterruptedException, ExecutionException, JSONException {
		String params[] = { "action" + "##" + "getnotifications", "lastUpdate" + "##" + lastUpdate };
		client.execGetRequest("", params,
				null, "loadNotifications");

	}

	public void syncCategory(String lastUpdate) throws ClientProtocolException, IOException,
			InterruptedException, ExecutionException, JSONException {
		String params[] = { "action" + "##" + "getcategory", "lastUpdate" + "##" + lastUpdate };
		client.execGetRequest("", params,
				null, "loadCategory");
	}

	public void syncAds(String lastUpdate) throws ClientProtocolException, IOException,
			InterruptedException, ExecutionException, JSONException {
		String params[] = { "action" + "##" + "getads", "lastUpdate" + "##" + lastUpdate };
		client.execGetRequest("", params,
				null, "loadAds");
	}

	// For the service, each finished sync starts the next one:
	// category -> news -> notifications -> ads -> user update.
	public void getResponse(HttpResponse response, String callBack) throws JSONException,
			InterruptedException, ExecutionException {

		// A null response skips all parsing, so code keeps its earlier value for the check at the
		// end.
		if (response != null) {
			String strResponseMsg;
			try {
				// The body is read into a string once, up front, because the entity stream can be
				// consumed only once.
				strResponseMsg = EntityUtils.toString(response.getEntity());

				System.out.println(callBack + "=>Code returned by server:"
						+ response.getStatusLine().getStatusCode());

				Header[] headers = response.getAllHeaders();
				for (int i = 0; i < headers.length; i++) {
					Header header = headers[i];
					System.out.println(callBack + " => HTTP Header : name: " + header.getName()
							+ " value: " + header.getValue());
				}

				code = response.getStatusLine().getStatusCode();
				if (code == 200) {
					System.out.println(callBack + "=>" + "Data returned by server:"
							+ strResponseMsg);
					JSONArray data = null;
					// Text that is neither a JSON object nor an array leaves data null. A JSON
					// object passes this test but makes getJson throw, which lands in the
					// JSONException handler with code reset to 0.
					if (isJSONValid(strResponseMsg)) {
						data = getJson(strResponseMsg);
					}
					System.out.println(callBack + "=>" + "Data returned by server json:" + data);

					// Branches compare callBack with == against the same literals the request
					// methods pass, so callers must pass those exact literals.
					if (callBack == "loguser") {
						// A non-empty id means the Facebook account is known: "ok#" is written
						// under "auth", the user is stored and the first sync starts. An empty id
						// creates the account instead, and the "createUserFB" answer calls
						// connectFB again.
						if (!data.getJSONObject(0).getString("id").equals("")) {
							main.writeData("ok#", "auth");
							UserConfig config = new UserConfig(data.getJSONObject(0).getInt("id"),
									data.getJSONObject(0).getString("lastName"), data
											.getJSONObject(0).getString("firstName"), data
											.getJSONObject(0).getString("email"),
									data.getJSONObject(0).getInt("gender"), data.getJSONObject(0)
											.getInt("fb_id"));
							// An id not yet in the store wipes the database before the insert, so
							// rows from another account are not kept; a known id is only updated.
							if (db.getUserConfigWithId(data.getJSONObject(0).getString("id")) == null) {
								db.cleanDB();
								db.insertUserConfig(config);
							} else {
								db.updateUserConfig(config);
							}
							main.loadSyncTask();

						} else {
							createUserFB();

						}
					}

					if (callBack == "createUserFB") {
						connectFB();
					}

					if (callBack == "loadNotifications") {
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject temp = data.getJSONObject(i);
								Notifications tmpNotifications = new Notifications(temp
										.getInt("id"), temp.getInt("pid"), temp.getString("title"),
										temp.getString("description"), temp.getInt("datetime"));
								Notifications tmpNotifications2 = db
										.getNotificationsWithId(tmpNotifications.getId());
								// An existing notification keeps its stored fields and takes only
								// the new date.
								if (tmpNotifications2 == null) {
									db.insertNotifications(tmpNotifications);
								} else {
									tmpNotifications2.setDate(tmpNotifications.getDate());
									db.updateNotifications(tmpNotifications2.getId(),
											tmpNotifications2);
								}
								int ntime;
								// The sync time is stamped once, after the last record, in whole
								// seconds; e.g. 5,250 ms becomes 5.
								if (i == data.length() - 1 && main != null) {
									ntime = (int) (System.currentTimeMillis() / 1000L);
									MainActivity.db.updateSync("notification", ntime);
									main.SyncNotificationEnd = true;
								}
								// In service mode the next step of the chain starts here, once the
								// last record is stored.
								if (i == data.length() - 1 && mainService != null) {
									ntime = (int) (System.currentTimeMillis() / 1000L);
									mainService.db.updateSync("notification", ntime);
									syncAds(mainService.db.getSyncTimeWithKey("ads") + "");

								}
							}

						} else {
							// On an empty or unreadable list the foreground still stamps the sync
							// time, but the service leaves its stored time unchanged and moves
							// straight on to ads.
							int ntime;
							if (main != null) {
								ntime = (int) (System.currentTimeMillis() / 1000L);
								MainActivity.db.updateSync("notification", ntime);
								main.SyncNotificationEnd = true;
							}
							if (mainService != null) {
								syncAds(mainService.db.getSyncTimeWithKey("ads") + "");
							}
						}
					}

					if (callBack == "loadNewsList") {
						if (data != null && data.length() > 0) {

							for (int i = 0; i < data.length(); i++) {

								JSONObject temp = data.getJSONObject(i);

								String picture = temp.getString("picture");
								// A non-empty picture_n replaces picture.
								if (!temp.getString("picture_n").equals("")) {
									picture = temp.getString("picture_n");
								}

								News tmpNews = new News(temp.getInt("catId"), temp
										.getString("link"), picture, temp.getString("title"), temp
										.getString("message"), temp.getString("orig"), temp
										.getInt("id"), temp.getInt("date"));
								// News is looked up by both id and catId, and an update goes
								// through the stored row's getMid key.
								News tmpNews2 = db.getNewsWithId(tmpNews.getId(), temp
										.getInt("catId"));
								if (tmpNews2 == null) {
									db.insertNews(tmpNews);
									// A system notification is raised only from the service, only
									// for a newly inserted item, and only when the user's notif
									// setting is 1 and getDescription contains "#FIA".
									if (mainService != null
											&& mainService.db.getUserConfig().getNotif() == 1
											&& tmpNews.getDescription().contains("#FIA")) {
										mainService.createNotification(tmpNews);
									}
								} else {
									db.updateNews(tmpNews2.getMid(), tmpNews);
								}
								int ntime;
								if (i == data.length() - 1 && main != null) {
									ntime = (int) (System.currentTimeMillis() / 1000L);
									MainActivity.db.updateSync("news", ntime);
									main.SyncNewsEnd = true;
								}
								if (i == data.length() - 1 && mainService != null) {
									ntime = (int) (System.currentTimeMillis() / 1000L);
									mainService.db.updateSync("news", ntime);
									syncNotification(mainService.db.getSyncTimeWithKey("notification") + "");

								}
							}

						} else {
							int ntime;
							if (main != null) {
								ntime = (int) (System.currentTimeMillis() / 1000L);
								MainActivity.db.updateSync("news", ntime);
								main.SyncNewsEnd = true;
							}
							if (mainService != null) {
								syncNotification(mainService.db.getSyncTimeWithKey("notification") + "");
							}
						}
					}

					if (callBack == "loadCategory") {
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject temp = data.getJSONObject(i);
								// Categories carry only id and name; the third field is always
								// empty.
								Category tmpCategory = new Category(temp.getInt("id"), temp
										.getString("name"), "");

								Category tmpCategory2 = db.getCategoryWithId(tmpCategory.getId()
										+ "");
								if (tmpCategory2 == null) {
									System.out.println("SYNC CAT INSERT=>" + tmpCategory.getTitle());
									db.insertCategory(tmpCategory);
								} else {
									db.updateCategory(tmpCategory2.getId(), tmpCategory);
								}
								int ntime;
								if (i == data.length() - 1 && main != null) {
									ntime = (int) (System.currentTimeMillis() / 1000L);
									MainActivity.db.updateSync("category", ntime);
									main.SyncCatEnd = true;
								}
								if (i == data.length() - 1 && mainService != null) {
									ntime = (int) (System.currentTimeMillis() / 1000L);
									mainService.db.updateSync("category", ntime);
									getNews(mainService.db.getSyncTimeWithKey("news") + "");

								}

							}

						} else {
							int ntime;
							if (main != null) {
								ntime = (int) (System.currentTimeMillis() / 1000L);
								MainActivity.db.updateSync("category", ntime);
								main.SyncCatEnd = true;
							}
							if (mainService != null) {
								getNews(mainService.db.getSyncTimeWithKey("news") + "");
							}
						}
					}

					if (callBack == "loadAds") {
						if (data != null && data.length() > 0) {

							for (int i = 0; i < data.length(); i++) {

								JSONObject temp = data.getJSONObject(i);

								Ads tmpAds = new Ads(temp.getInt("id"), temp.getString("name"),
										temp.getString("typeAds"), temp.getString("url"), temp
												.getString("media"), temp.getInt("start"), temp
												.getInt("end"));
								// Ads are matched by id alone and replaced whole when found.
								if (db.getAdsWithId(tmpAds.getId() + "") == null) {
									db.insertAds(tmpAds);
								} else {
									db.updateAds(tmpAds.getId(), tmpAds);
								}
								int ntime;
								if (main != null && i == data.length() - 1) {
									ntime = (int) (System.currentTimeMillis() / 1000L);
									MainActivity.db.updateSync("ads", ntime);
									main.SyncAdsEnd = true;
								}
								if (i == data.length() - 1 && mainService != null) {
									ntime = (int) (System.currentTimeMillis() / 1000L);
									mainService.db.updateSync("ads", ntime);
									// updateUser ends the service chain; its "updateUser" answer
									// has no branch here.
									updateUser();
								}

							}

						} else {
							int ntime;
							if (main != null) {
								ntime = (int) (System.currentTimeMillis() / 1000L);
								MainActivity.db.updateSync("ads", ntime);
								main.SyncAdsEnd = true;
							}
							if (mainService != null) {
								updateUser();
							}
						}
					}
				}

			} catch (IllegalStateException e) {
				// Read and state errors are only printed and leave code as it was.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing or mistyped field stops the rest of the list, and code 0 makes the
				// check below close the step in the foreground.
				code = 0;
			}

		}
		// A first-sync step whose request failed (no answer, an error code, an unreadable body or
		// record) ends as an empty answer would, but keeps the sync time that SyncFragment stored
		// before the request, so the chain goes on and SyncService asks for that window again.
		if (main != null && code != 200) {
			if (callBack == "loadCategory") {
				main.SyncCatEnd = true;
			}
			if (callBack == "loadNewsList") {
				main.SyncNewsEnd = true;
			}
			if (callBack == "loadNotifications") {
				main.SyncNotificationEnd = true;
			}
			if (callBack == "loadAds") {
				main.SyncAdsEnd = true;
			}
		}
	}

	/**
	 * Accepts text that parses as either a JSON object or a JSON array; e.g. "{}" and "[]" give
	 * true, while "abc" gives false.
	 */
	public boolean isJSONValid(String test) {
		try {
			new JSONObject(test);
		} catch (JSONException ex) {
			try {
				new JSONArray(test);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}

	public void setDB(DB db) {
		this.db = db;
	}

	/**
	 * Returns null for null or empty text. Any other text must be a JSON array; otherwise the
	 * parser's JSONException goes to the caller.
	 */
	public JSONArray getJson(String data) throws JSONException {
		JSONArray jSonArray = null;
		try {
			if (data != null && !data.equals("")) {
				jSonArray = new JSONArray(data);

			}
		} catch (IllegalStateException e) {
		}
		return jSonArray;
	}
}
