/*
 * Sends HTTP GET, form POST and JSON POST requests through one lazily created static
 * DefaultHttpClient and reads each response body into a String through readStream, using a charset
 * the caller supplies. fetchString, postForm and postJson are static synchronized, so they lock on
 * the HttpHelper class and run one at a time on the shared client. downloadBitmap does not use
 * that client: it opens the URL itself and decodes the stream into a Bitmap. Both POST methods add
 * the same header and return null when anything throws, whereas fetchString and downloadBitmap
 * pass IOException to the caller.
 */
package ru.welrizo.ProBtn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * Simple HTTP helper. Requests through the shared client are performed one by one (synchronized).
 */
final class HttpHelper
{
    // lazily created shared instance
    private static HttpHelper instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; every other
     * member is static, so the instance holds no state of its own.
     */
    public static HttpHelper getInstance()
    {
        if (instance == null)
        {
            instance = new HttpHelper();
        }

        return instance;
    }

    private static DefaultHttpClient httpClient  = null;
    /**
     * Only fetchString assigns this field, pointing it at the shared client; the POST methods use
     * httpClient directly.
     */
    private static DefaultHttpClient syncClient = null;

    /**
     * Builds the client on first use; the synchronized request methods call it while holding the
     * class lock.
     */
    private static DefaultHttpClient getHttpClient()
    {
        if (httpClient == null)
        {
            httpClient = new DefaultHttpClient();
        }

        return httpClient;
    }

    public static synchronized String fetchString(String url, String charset) throws IOException
    {
        syncClient = getHttpClient();

        HttpGet httpGet    = new HttpGet(url);
        HttpResponse response  = syncClient.execute(httpGet);
        // readStream closes this stream once the body has been read.
        final InputStream stream = response.getEntity().getContent();

        final String result = readStream(stream, charset);

        return result;
    }

    public static Bitmap downloadBitmap(String urlString) throws IOException
    {
        final URL url = new URL(urlString);
        final InputStream stream = url.openStream();
        // process bitmap
        final BufferedInputStream bis = new BufferedInputStream(stream);
        try
        {
            final Bitmap bitmap = BitmapFactory.decodeStream(bis);
            return bitmap;
        }
        finally
        {
            bis.close();
        }
    }

    /**
     * Decodes the whole stream in chunks of up to 8192 chars until read returns -1; for example, a
     * 20000-char body is read as 8192, 8192 and then 3616. Closing the reader also closes the
     * underlying stream.
     */
    private static String readStream(InputStream stream, final String charset) throws IOException
    {
        final InputStreamReader ir = new InputStreamReader(stream, charset);

        // append result
        final StringBuilder result = new StringBuilder();
        try
        {
            char buffer[] = new char[8192];
            int i = 0;
            while ((i = ir.read(buffer)) != -1)
            {
                result.append(buffer, 0, i);
            }
        }
        finally
        {
            ir.close();
        }

        // return result
        return result.toString();
    }

    /**
     * Calls getHttpClient only so that the httpClient field exists before it is used below;
     * returns the body, or null on any failure.
     */
    public static synchronized String postForm(String url, List<NameValuePair> params, final String charset)
    {
        // HTTP POST request
        getHttpClient();

        final HttpPost httpPost = new HttpPost(url);
        String result = null;

        try
        {
            // construct form entity
            final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, charset);
            httpPost.setEntity(entity);

            // The header name and value both come from AppUtils.decodeBase64Xor, and postJson
            // sends the same pair.
            httpPost.addHeader(AppUtils.decodeBase64Xor( "6Zzhw97zxd+c5d7a1N8="),
                               AppUtils.decodeBase64Xor("04GF09OJhdODg9LV0NLTgdWEhtfVideJ19WC09fU04nQ1YWCgdWA0w=="));

            // execute HTTP request
            HttpResponse response = httpClient.execute(httpPost);
            final InputStream stream   =  response.getEntity().getContent();

            result = readStream(stream, charset);
        }
        catch (Exception e)
        {
            // Because result is assigned last, it is still null here, so callers must handle a
            // null return.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Like postForm, calls getHttpClient first so that httpClient is set, and returns null on any
     * failure.
     */
    public static synchronized String postJson(final String url, final JSONObject json, final String charset)
    {
        // HTTP POST request
        getHttpClient();

        final HttpPost httppost = new HttpPost(url);
        String result = null;

        try
        {
            // construct JSON entity
            final StringEntity entity = new StringEntity(json.toString(), charset);
            // Putting the charset in Content-Type tells the server how StringEntity encoded
            // json.toString().
            entity.setContentType(new BasicHeader("Content-Type", "application/json; charset=" + charset));
            httppost.setEntity(entity);

            httppost.addHeader(AppUtils.decodeBase64Xor( "6Zzhw97zxd+c5d7a1N8="),
                               AppUtils.decodeBase64Xor("04GF09OJhdODg9LV0NLTgdWEhtfVideJ19WC09fU04nQ1YWCgdWA0w=="));

            // execute HTTP request
            HttpResponse response = httpClient.execute(httppost);

            result = readStream(response.getEntity().getContent(), charset);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
