package com.solsalin.com.airmirror;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;


public class Api extends Activity{

//coordinates used for the api request, taken from pop.coordinates for each request
    public static String latitude, longitude;

//creates an interface
    public interface AsyncResponse {
        void processFinish(Object output);
    }

//creates an async task
    public static class RetrieveFeedTask extends AsyncTask<Void, Void, String> {

        /*receives the pm2.5, so2 and o3 values once they are parsed*/
        public AsyncResponse delegate = null;
        /**
         * The delegate gets a String[3] of pm2.5, so2 and o3 in that order, and only when every
         * field parses.
         */
        public RetrieveFeedTask(AsyncResponse delegate) {
            this.delegate = delegate;
        }

        protected String doInBackground(Void... urls) {
            HttpURLConnection urlConnection = null;
            // Counts failed attempts; the fifth failure ends the loop with a null result.
            Integer tries = 0;
            latitude = String.valueOf(pop.coordinates[0]);
            longitude = String.valueOf(pop.coordinates[1]);
            /*the request is retried until it succeeds or fails five times*/
            while (true) {
                try {


                    // Latitude and longitude are joined by a semicolon in the geo path segment of
                    // the feed request.
                    URL url = new URL(System.getProperty("waqi.url", "https://api.waqi.info") + "/feed/geo:" + latitude +";"+ longitude +"/?token=YOUR_WAQI_TOKEN");
                    System.out.println("hello"+ latitude);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(
                                urlConnection.getInputStream()));
                        StringBuilder stringBuilder = new StringBuilder();

                        String line;
                        while ((line = in.readLine()) != null) {
                            stringBuilder.append(line).append("\n");
                        }
                        in.close();
                        // Returning here still runs the finally block, so the connection is
                        // disconnected on success as well as on failure.
                        return stringBuilder.toString();
                    } finally {
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    tries++;
                    // Any exception, including a malformed URL, counts as a try, and retries
                    // follow at once with no delay.
                    if (tries == 5) {

                        System.out.println("count of tries "+tries);
                        Log.e("ERROR", e.getMessage(), e);
                        return null;
                    }
                }
            }
        }

        protected void onPostExecute(String response) {
            if (response == null) {
                // A null response becomes a plain string, so the JSON parse below fails, the
                // exception is caught and the delegate is never called.
                response = "THERE WAS AN ERROR";
                System.out.println("context error");
            }
            Log.i("INFO", response);
            System.out.println("api response "+response);
            try {

                // nextValue may return a non-object such as a String; the cast then throws
                // ClassCastException, which is caught below like the JSONException.
                JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject iaqi = data.getJSONObject("iaqi");
                // Any of pm25, so2 or o3 missing from iaqi throws JSONException, and the delegate
                // then receives nothing.
                JSONObject pm = iaqi.getJSONObject("pm25");
                JSONObject so2 = iaqi.getJSONObject("so2");
                JSONObject o3 = iaqi.getJSONObject("o3");
                String pmApi = pm.getString("v");
                String so2Api = so2.getString("v");
                String o3Api = o3.getString("v");
                System.out.println("pm level "+pmApi);
                String array[] = new String[3];
                array[0] = pmApi;
                array[1] = so2Api;
                array[2] = o3Api;

                delegate.processFinish(array);


            } catch (JSONException | ClassCastException e) {
                e.printStackTrace();
            }

        }
    }


}
