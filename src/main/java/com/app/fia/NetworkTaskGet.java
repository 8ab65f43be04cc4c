/*
 * Sends one HTTP request in the background with the client passed to execute, then hands the
 * response to a Middleware on the UI thread. Callers fill the public fields before calling
 * execute. verb picks the method and url the target, parameters and headers hold "name##value"
 * strings, and callBack names the handler passed on with the response. Either main or service must
 * be set, because onPostExecute builds the Middleware from whichever one is non-null.
 */
package com.app.fia;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;

class NetworkTaskGet extends AsyncTask<MiddlewareHttpClient, Void, HttpResponse> {
	
	/**
	 * Each non-null entry is "name##value". If the array is null there is no form body or query
	 * string at all, but an empty array still gives an empty body for POST and PUT.
	 */
	public String[] parameters = null;
	/**
	 * Ten slots filled by the caller. Null slots are skipped, and each entry uses the same
	 * "name##value" form as parameters.
	 */
	public String[] headers = new String[10];
	public String callBack;
	public String url;
	MainActivity main;
	public String verb;
	public SyncService service = null;

	public NetworkTaskGet() {}

	    @Override
	    protected HttpResponse doInBackground(MiddlewareHttpClient... urls) {
	    	HttpResponse result = null;
	        try {
	        	// Only the first client passed to execute is used, and its httpclient field
	        	// performs the request.
	        	MiddlewareHttpClient myclient = urls[0];
	        
		        //HTTPRequest
		    	HttpContext localContext = new BasicHttpContext();
		    	ArrayList<NameValuePair> pParameters = new ArrayList<NameValuePair>();
		    	String[] splitParam;
		    	int i;
		    	if (this.parameters!=null) {
		    		for (i=0; i<this.parameters.length; i++) {
		    			if (this.parameters[i]!=null) {
		    				// Splitting "page##2" gives name "page" and value "2", and "a##b##c"
		    				// keeps only "b" as the value. An entry with no "##" yields one
		    				// element, so reading index 1 throws and the catch below turns the
		    				// whole request into a null result.
		    				splitParam = this.parameters[i].split("##");
		    				pParameters.add(new BasicNameValuePair(splitParam[0], splitParam[1]));
		    				System.out.println(callBack +" HTTP Params set : name: "+splitParam[0]+" value: "+splitParam[1]);
		    			}
				    }
		    	}
		    	
				// Verb matching is exact and case-sensitive. Anything other than POST, PUT or
				// DELETE, including "post", falls through to GET, and a null verb throws here and
				// ends in a null result.
				if (this.verb.equals("POST")) {
					HttpPost httpRequest = new HttpPost(this.url);
					if (this.parameters!=null) {
						// POST and PUT encode the form as UTF-8.
						httpRequest.setEntity(new UrlEncodedFormEntity(pParameters, "UTF-8"));
					}
					for (i=0; i<this.headers.length; i++) {
						if (this.headers[i]!=null) {
							splitParam = this.headers[i].split("##");
							httpRequest.setHeader(splitParam[0], splitParam[1]);
						}
					}
					
					// These are set after the caller's headers, so setHeader replaces any Host or
					// Content-Type supplied through headers.
					httpRequest.setHeader("Host", "www.islanews.example");
					httpRequest.setHeader("Content-Type","application/x-www-form-urlencoded");
					httpRequest.setHeader("Accept-Charset", "utf-8");
					result = myclient.httpclient.execute(httpRequest, localContext);
				
				} else if (this.verb.equals("PUT")) {
					HttpPut httpRequest = new HttpPut(this.url);
					if (this.parameters!=null) {
						httpRequest.setEntity(new UrlEncodedFormEntity(pParameters, "UTF-8"));
					}
					for (i=0; i<this.headers.length; i++) {
						if (this.headers[i]!=null) {
							splitParam = this.headers[i].split("##");
							httpRequest.setHeader(splitParam[0], splitParam[1]);
						}
					}
					httpRequest.setHeader("Host", "www.islanews.example");
					httpRequest.setHeader("Content-Type","application/x-www-form-urlencoded");
					result = myclient.httpclient.execute(httpRequest, localContext);
				
				} else if (this.verb.equals("DELETE")) {
					// A DELETE has no body, so its parameters go in the query string as for GET.
					if (this.parameters!=null) {
						// This appends to the url field itself, so afterwards the field holds the
						// full query URL. An empty non-null list still adds a bare "?".
						this.url += "?"+URLEncodedUtils.format(pParameters, "utf-8");
					}
					HttpDelete httpRequest = new HttpDelete(this.url);
					for (i=0; i<this.headers.length; i++) {
						if (this.headers[i]!=null) {
							splitParam = this.headers[i].split("##");
							httpRequest.setHeader(splitParam[0], splitParam[1]);
						}
					}
					httpRequest.setHeader("Host", "www.islanews.example");
					httpRequest.setHeader("Content-Type","application/x-www-form-urlencoded");
					result = myclient.httpclient.execute(httpRequest, localContext);
				
				} else {
					System.out.println(callBack +" in GET");
					if (this.parameters!=null) {
						this.url += "?"+URLEncodedUtils.format(pParameters, "utf-8");
					}
					System.out.println(callBack +" in GET =>"+this.url);
					HttpGet httpRequest = new HttpGet(this.url);
					for (i=0; i<this.headers.length; i++) {
						if (this.headers[i]!=null) {
							splitParam = this.headers[i].split("##");
							httpRequest.setHeader(splitParam[0], splitParam[1]);
						}
					}
					httpRequest.setHeader("Host", "www.islanews.example");
					result = myclient.httpclient.execute(httpRequest, localContext);
					System.out.println(callBack +" in GET aftercleint execute =>"+this.url);
				}
	        } catch (Exception e) {
	        	// Any failure, from a malformed entry to a network error, reaches the middleware
	        	// only as a null response.
	        	result = null;
	        }
	        return result;
	    }

	    // onPostExecute hands the response over to the middleware.
	    @Override
	    protected void onPostExecute(HttpResponse result) {
	        // Call middleware response
	        Middleware middleware =null;
	        // This runs on the UI thread after doInBackground. The activity is preferred and the
	        // service is used only when main is null; each gives its own database to the new
	        // Middleware.
	        if (main != null) {
	        	middleware = new Middleware(main);
		        middleware.setDB(main.getDb());
	        } else {
	        	middleware = new Middleware(service);
		        middleware.setDB(service.getDb());
	        }
	        try {
				// A null result from a failed request is passed on unchanged, and the checked
				// exceptions from the middleware are only printed.
				middleware.getResponse(result, this.callBack);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
	    }

	}
