/*
 * Downloads a URL's body as a string, then parses it into a JSON array, a single Model or a list
 * of Models. Every fetch goes through readUrlAsString, so each one throws ApiException when
 * offline, before any connection is opened.
 */
package tv.api.provider;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import net.api.error.ApiException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkFetcher {

    public static String readUrlAsString(Context context, URL url) throws ApiException, IOException
    {
        NetworkChecker.ensureNetworkAvailable(context);

        URLConnection connection = url.openConnection();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];

        // Reads in 4096-byte chunks until read returns -1. The finally block closes the stream
        // even when a read throws, and the buffer is turned into a string only after the whole
        // body has arrived.
        InputStream inputStream = connection.getInputStream();
        try {
            for (
                    int read;
                    (read = inputStream.read(bytes)) != -1;
                    ) {
                os.write(bytes, 0, read);
            }
        } finally {
            inputStream.close();
        }

        String data = os.toString();
        os.close();
        return data;
    }

    public static JSONArray fetchJsonArray(Context context, URL url) throws ApiException, IOException, JSONException {

        return new JSONArray(readUrlAsString(context, url));
    }

    public static Model fetchModel(Context context, URL url) throws JSONException, ApiException, IOException
    {
        String json = NetworkFetcher.readUrlAsString(context, url);
        return new Model(new JSONObject(json), json);
    }


    public static ArrayList<Model> fetchModelList(Context context, URL url) throws ApiException, IOException, JSONException
    {
        JSONArray jsonArray = NetworkFetcher.fetchJsonArray(context, url);
        ArrayList<Model> dataSet = new ArrayList<Model>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            // Each Model receives the parsed object and that element's JSON text, matching
            // fetchModel, which passes the object together with its raw string.
            Model model = new Model(json, jsonArray.getString(i));
            dataSet.add(model);
        }
        return dataSet;
    }
}
