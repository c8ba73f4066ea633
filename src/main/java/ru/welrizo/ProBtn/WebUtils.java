/*
 * Sends HTTP requests and returns their response bodies as text, or fetches images as bitmaps.
 * Form posts and GETs go through one lazily created DefaultHttpClient held in a static field, so
 * they share its connection handling and cookie store. Every text response passes through read,
 * which drains and closes the stream. Bitmap loading opens the URL directly and does not use that
 * client.
 */
package ru.welrizo.ProBtn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class WebUtils
{

    /**
     * Set by get to the shared client from getHttpClient, so it refers to the same object as
     * httpclient.
     */
    private static DefaultHttpClient client;

    private static WebUtils webDataLoader;
 
    /**
     * Creates the single instance on first call and returns it afterwards; all methods are static,
     * so the instance carries no state.
     */
    public static WebUtils getInstance()
    {
        if(webDataLoader == null)
        {
            webDataLoader = new WebUtils();
        }

        return webDataLoader;
    }

    private static DefaultHttpClient httpclient = null;

    /**
     * Builds the client on first use and returns that same object on every later call from post,
     * get and postData.
     */
    private static DefaultHttpClient getHttpClient() {
    	if(httpclient == null){
    		httpclient = new DefaultHttpClient();
    	}
    	return httpclient;
    }

    /**
     * Each row of props supplies a name at index 0 and a value at index 1, so {{"a","1"},{"b","x
     * y"}} becomes the UTF-8 form body a=1&b=x+y. Returns null when the response has no entity;
     * any failure is printed and then rethrown.
     */
    public static String post(String url, String props[][]) throws IOException {
    	String response = null;

        try { 
    		HttpPost httppost = new HttpPost(url);

    		ArrayList <NameValuePair> nameValuePairs = new ArrayList <NameValuePair> ();
    		for(int i=0; i<props.length; i++) {
    			nameValuePairs.add(new BasicNameValuePair(props[i][0], props[i][1]));
    		}
    		UrlEncodedFormEntity e = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
    		httppost.setEntity(e); 

    		DefaultHttpClient client = getHttpClient(); 

    		HttpResponse execute = client.execute(httppost); 
    		HttpEntity entity = execute.getEntity();

    		if(entity == null) 
    			response = null; 
    		else 
    			response = read(entity.getContent(), "UTF-8"); 
         } catch (Exception e) {
             e.printStackTrace();
             throw e;
         } 
         return response;
     }
        
    /**
     * Synchronized on the class and decodes the whole body with the given charset.
     */
    public synchronized static String get(String url, String charset) throws IOException
    {
        String response = null;

        client = getHttpClient();

        HttpResponse execute = client.execute(new HttpGet(url));
        InputStream content = execute.getEntity().getContent();
        response = read(content, charset);

        return response;
    }

    /**
     * Closing the buffered stream in finally also closes the URL stream beneath it. The result is
     * null when BitmapFactory cannot decode the data.
     */
    public static Bitmap getBitmap(String imageURL) throws IOException
    {
        Bitmap mBitmap = null;

        URL url = new URL(imageURL);

       InputStream in = url.openStream();
       BufferedInputStream bis = new BufferedInputStream(in);

      try
      {
    	  mBitmap = BitmapFactory.decodeStream(bis);
      }
      finally
      {
          if (bis != null)
          {
              bis.close();
          }
      }

      return mBitmap;
    }
    
    /**
     * Failures while opening or decoding are printed and yield null; only a malformed URL escapes
     * as an exception.
     */
    private static Bitmap getImage(String imageURL) throws IOException
    {
        Bitmap bm = null;
        
        URL aURL = new URL(imageURL);
        try {
            bm = BitmapFactory.decodeStream(aURL.openConnection().getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return bm;
    }

    public static String load(String strURL, String charset) throws IOException
    {
        return get(strURL, charset);
    }

    /**
     * Reads in 8192-char chunks until read returns -1, then closes the reader and with it the
     * input stream.
     */
    public static String read(InputStream input, String charset) throws IOException
    {
    	InputStreamReader isr = new InputStreamReader(input, charset); 
    	StringBuilder sb = new StringBuilder(); 
    	try { 
	    	char[] buff = new char[8192];
	    	int len = -1; 
	    	while((len = isr.read(buff)) != -1) { 
	    		sb.append(buff, 0, len); 
	    	} 
    	} 
    	finally { 
    		isr.close(); 
    	} 
    	return sb.toString(); 
    }
    
    public synchronized static String postData(String url, List<NameValuePair> nameValuePairs, String charset) throws IOException { 
        // Create a new HttpClient and Post Header
    	String response = null;
    	
    	// Called only for its side effect, so that httpclient is non-null when it is used below.
    	getHttpClient();
        // -Dprobtn.server=http://host:port sends the request there, same path
        if (System.getProperty("probtn.server") != null)
            url = System.getProperty("probtn.server") + URI.create(url).getPath();
        HttpPost httppost = new HttpPost(url);

        try {
        	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, charset));
        	httppost.addHeader("X-ProBtn-Token","YOUR_PROBTN_TOKEN");

			HttpResponse execute  = httpclient.execute(httppost);
			// Unlike post, this assumes the response always carries an entity.
			InputStream content = execute.getEntity().getContent();
			response = read(content, charset);
        } catch (Exception e) {
        	e.printStackTrace();
        	throw e;
        }
       return response;
    }
    
}
