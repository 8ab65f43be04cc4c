/*
 * Sends one HTTP request per call to the middleware script, using Basic authentication built from
 * the owner's login and password. The exec*Request methods only fix the verb. They pass through
 * execRequest and execRequestNoLogin to execRequestNoLoginWithoutLog, which rebuilds the HTTP
 * client and forms the URL and headers. It then hands everything, with the callBack name, to a new
 * NetworkTaskGet. The owner is either a MainActivity or a SyncService, and the matching field is
 * passed on to the task.
 */
package com.app.fia;

import android.os.Build;
import android.os.StrictMode;
import android.util.Base64;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class MiddlewareHttpClient {

	/**
	 * Rebuilt by init on every request, so no connection manager outlives a single call.
	 */
	public DefaultHttpClient httpclient;

	/**
	 * execRequestNoLogin stores here what execRequestNoLoginWithoutLog returns, and that is this
	 * same field, so it changes only if other code assigns it.
	 */
	public HttpResponse response;
	/**
	 * Both constructors replace the login and password defaults with the owner's values.
	 */
	public String login = "0000";
	public String password = "0000";
	/**
	 * Placed between login and password in the credentials whenever it is not empty.
	 */
	public String middlewareSecretKey = "0000";
	public MainActivity main;
	public SyncService mainService;

	public MiddlewareHttpClient(MainActivity main) {
		this.main = main;
		this.login = main.login;
		this.password = main.password;
		this.mainService = null;
	}

	public MiddlewareHttpClient(SyncService main) {
		this.main = null;
		this.mainService = main;
		this.login = mainService.login;
		this.password = mainService.password;
	}

	/**
	 * Registers plain sockets on port 80 and the default SSL factory on port 443 behind a
	 * thread-safe connection manager, with HTTP/1.1 and UTF-8 content; any failure falls back to a
	 * default client.
	 */
	public void init() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			httpclient = new DefaultHttpClient(ccm, params);
			System.out.println("httpclient HTTPs");
		} catch (Exception e) {
			httpclient = new DefaultHttpClient();
			System.out.println("httpclient HTTP");
		}
	}

	public HttpResponse execGetRequest(String method, String[] params, String range, String callBack)
			throws ClientProtocolException, IOException, InterruptedException, ExecutionException {
		return execRequest(method, params, range, "GET", callBack);
	}

	public HttpResponse execPostRequest(String method, String[] params, String range,
			String callBack) throws ClientProtocolException, IOException, InterruptedException,
			ExecutionException {
		return execRequest(method, params, range, "POST", callBack);
	}

	public HttpResponse execPutRequest(String method, String[] params, String range, String callBack)
			throws ClientProtocolException, IOException, InterruptedException, ExecutionException {
		return execRequest(method, params, range, "PUT", callBack);
	}

	public HttpResponse execDeleteRequest(String method, String[] params, String range,
			String callBack) throws ClientProtocolException, IOException, InterruptedException,
			ExecutionException {
		return execRequest(method, params, range, "DELETE", callBack);
	}

	/**
	 * Same as execDeleteRequest.
	 */
	public HttpResponse execDelRequest(String method, String[] params, String range, String callBack)
			throws ClientProtocolException, IOException, InterruptedException, ExecutionException {
		return execRequest(method, params, range, "DELETE", callBack);
	}

	public HttpResponse execRequest(String method, String[] params, String range, String verb,
			String callBack) throws ClientProtocolException, IOException, InterruptedException,
			ExecutionException {
		return execRequestNoLogin(method, params, range, verb, login, password, callBack);
	}

	/**
	 * Login and password are parameters here, so a caller can send credentials other than the
	 * stored ones.
	 */
	public HttpResponse execRequestNoLogin(String method, String[] params, String range,
			String verb, String login, String password, String callBack)
			throws ClientProtocolException, IOException, InterruptedException, ExecutionException {
		response = execRequestNoLoginWithoutLog(method, params, range, verb, login, password,
				callBack);
		return response;
	}

	public HttpResponse execRequestNoLoginWithoutLog(String method, String[] params, String range,
			String verb, String login, String password, String callBack)
			throws ClientProtocolException, IOException, InterruptedException, ExecutionException {
		init();
		// Each header is a "Name##value" string, and slots left unset stay null.
		String header[] = new String[10];
		// Above Gingerbread the calling thread's StrictMode policy permits everything, so network
		// work on that thread is not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// method is appended after "fai.php"; every caller in Middleware passes "", so the URL
		// ends in fai.php.
		String url = MainActivity.EXTERNALURL + "fai.php" + method;
		System.out.println("after subtring");
		System.out.println(url);
		String usernameAndPassword;
		// With login u, key k and password p the credentials read "u|k:p"; without a key they read
		// "u:p".
		if (!(middlewareSecretKey.equals(""))) {
			usernameAndPassword = login + "|" + middlewareSecretKey + ":" + password;
		} else {
			usernameAndPassword = login + ":" + password;
		}
		// URL_SAFE swaps + and / for - and _, and NO_WRAP keeps the encoded value on one line.
		header[0] = "Authorization##Basic " + android.util.Base64.encodeToString(
				usernameAndPassword.getBytes(), android.util.Base64.URL_SAFE
						| android.util.Base64.NO_WRAP);
		// The header "items=<range>" is added only for a non-empty range other than "-";
		// Middleware always passes null.
		if (!(range == null) && !range.equals("") && !range.equals("-")) {
			header[1] = "Range##" + "items" + "=" + range;
		}
		client_execute(verb, url, callBack, params, header);

		return response;
	}

	public HttpResponse client_execute(String verb, String url, String callBack, String[] parameters,
			String[] headers) {
		// A new task is made for each request and carries the owner, URL, verb, parameters,
		// headers and callBack name; execute receives this client.
		NetworkTaskGet networkTaskGet = new NetworkTaskGet();

		networkTaskGet.main = this.main;
		networkTaskGet.service = this.mainService;
		networkTaskGet.url = url;
		networkTaskGet.verb = verb;
		networkTaskGet.callBack = callBack;
		networkTaskGet.parameters = parameters;
		networkTaskGet.headers = headers;
		networkTaskGet.execute(this);
		// Always null; no answer comes back through this call.
		return null;

	}

}
