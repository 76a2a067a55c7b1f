/*
 * Fetches the list of reading articles from a WordPress category feed and hands it, sorted, to a
 * callback. getList serves the in-memory documentList when it is already filled. When the device
 * is offline, it first rebuilds the list from the last raw JSON kept in SharedPreferences. In
 * every case that gets that far, it then starts a background thread that downloads the feed,
 * stores the raw text as the new cache, parses it into Document objects and swaps the result in.
 * Each Document sorts by SortId.
 */
package com.dalnoza.parathyroid.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordpressConnector {

    /**
     * Shared across callers and threads; volatile so a list swapped in by the fetch thread is seen
     * by readers on other threads.
     */
    public static volatile List<Document> documentList = new ArrayList<>();

    public static void getList(final Context context, final UpdateComplete complete){
        // A filled list short-circuits everything: the callback runs at once on the caller's
        // thread and no network call is made.
        if(documentList.size() != 0){
            complete.updatedData(documentList);
            return;
        }
        // Offline path reads the cache but does not return, so the network thread below still
        // starts and the callback can be called a second time.
        if(!isOnline(context)){
            try {
                SharedPreferences cachePref = context.getSharedPreferences(context.getPackageName() + ".reading", Context.MODE_PRIVATE);
                // With no cache yet the default "" is not valid JSON, so this throws and the catch
                // below reports the still-empty list.
                JSONObject cacheJson = new JSONObject(cachePref.getString("ConnectData", ""));
                JSONArray seqJson = cacheJson.getJSONArray("posts");
                for (int i = 0; i < seqJson.length(); i++) {
                    Document doc = new Document();
                    doc.Title = seqJson.getJSONObject(i).getString("title");
                    doc.SimpleTitle = seqJson.getJSONObject(i).getString("title_plain");
                    doc.Content = seqJson.getJSONObject(i).getString("content");
                    doc.Date = seqJson.getJSONObject(i).getString("date");
                    try {
                        doc.SortId = seqJson.getJSONObject(i).getJSONObject("custom_fields").getJSONArray("sort_id").getInt(0);
                    }catch (Exception ex){
                        // Posts without a usable sort_id get 0, so they sort before every post
                        // with a positive sort_id.
                        doc.SortId = 0;
                    }
                    documentList.add(doc);
                }
                Collections.sort(documentList);
                complete.updatedData(documentList);
            } catch (Exception e) {
                complete.updatedData(documentList);
                e.printStackTrace();
            }
        }
        // Network work runs off the caller's thread; the callback from here is invoked on this
        // background thread, so UI code must switch threads itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    OkHttpClient client;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                                .tlsVersions(TlsVersion.TLS_1_2)
                                .cipherSuites(
                                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                                        CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                                        CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA)
                                .build();
                        builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
                        builder.connectTimeout(15, TimeUnit.SECONDS);
                        builder.writeTimeout(15, TimeUnit.SECONDS);
                        builder.readTimeout(30, TimeUnit.SECONDS);
                        client = builder.build();
                    }else{
                        builder.connectTimeout(15, TimeUnit.SECONDS);
                        builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
                        builder.writeTimeout(15, TimeUnit.SECONDS);
                        builder.readTimeout(30, TimeUnit.SECONDS);
                        client = builder.build();
                    }
                    // A JVM system property can override the feed address; the default asks for
                    // all posts of the category together with the sort_id custom field.
                    Request request = new Request.Builder()
                            .url(System.getProperty("parathyroid.url.wordpress_category", "https://www.articles-host.example/api/get_category_posts/?slug=mobile-app&custom_fields=sort_id&count=-1"))
                            .get()
                            .build();
                    Response response = client.newCall(request).execute();
                    String stringResponse = response.body().string();
                    JSONObject json = new JSONObject(stringResponse);
                    SharedPreferences pre = context.getSharedPreferences(context.getPackageName() + ".reading", Context.MODE_PRIVATE);
                    // The raw response is cached before parsing, so even text that later fails to
                    // parse replaces the previous cache.
                    pre.edit().putString("ConnectData", stringResponse).apply();
                    JSONArray seq = json.getJSONArray("posts");
                    // Filled apart and then put in place whole, so a second fetch or a reader never
                    // meets a list that is still being filled
                    List<Document> docs = new ArrayList<>();
                    for (int i = 0; i < seq.length(); i++) {
                        Document doc = new Document();
                        doc.Title = seq.getJSONObject(i).getString("title");
                        doc.SimpleTitle = seq.getJSONObject(i).getString("title_plain");
                        doc.Content = seq.getJSONObject(i).getString("content");
                        doc.Date = seq.getJSONObject(i).getString("date");
                        try {
                            doc.SortId = seq.getJSONObject(i).getJSONObject("custom_fields").getJSONArray("sort_id").getInt(0);
                        }catch (Exception ex){
                            doc.SortId = 0;
                        }
                        docs.add(doc);
                    }
                    Collections.sort(docs);
                    // Swapped in only after sorting, so readers see either the old list or the
                    // complete new one.
                    documentList = docs;
                    complete.updatedData(docs);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        // On any failure the callback still runs, with whatever documentList holds
                        // (possibly empty), so callers always get an answer.
                        complete.updatedData(documentList);
                    }catch (Exception ex){
                        ex.printStackTrace();
                        complete.updatedData(documentList);
                    }
                }
            }
        }).start();
    }

    /**
     * Counts a connection that is still being set up as online.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    public interface UpdateComplete{
        void updatedData(List<Document> docs);
    }

    public static class Document implements Comparable<Document>{
        public String Title = "";
        public String SimpleTitle = "";
        public String Content = "";
        public String Date = "";
        /**
         * -1 marks a Document that was never filled from JSON; parsed ones always hold a sort_id
         * or 0.
         */
        public int SortId = -1;

        @Override
        public int compareTo(Document another) {
            // Ascending by SortId: ids 3, 0, 1 come out as 0, 1, 3.
            return Integer.valueOf(SortId).compareTo(another.SortId);
        }
    }

}
