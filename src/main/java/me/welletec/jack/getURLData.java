/*
 * Sends one form-encoded POST request to a score server on a background thread and returns the
 * response body as a string. The caller fills a urlClass with the URL, a connectionType and
 * positional arguments. doInBackground builds the request body from the type, writes it and then
 * reads the reply. Callers such as Leaderboard take the result through AsyncTask.get().
 */
package me.welletec.jack;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class getURLData extends AsyncTask<urlClass, Integer, String> {

    @Override
    protected String doInBackground(urlClass... uclass) {
        String response = "";
        HttpURLConnection uc;
        try {
            // Only the first urlClass is used, and its arguments are read by position: index 0 is
            // the nickname and index 1 is the score.
            urlClass theClass = uclass[0];
            URL url = new URL(theClass.urlStr);
            uc = (HttpURLConnection) url.openConnection();

            // Needed so that getOutputStream below can write a request body.
            uc.setDoOutput(true);
            uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            String data = "";
            // Every case posts, and jackmode is 1 for Jack and 0 for Arcade. For example,
            // SET_SCORE_JACK with nickname "Ann B" and score "42" sends
            // nickname=Ann+B&score=42&jackmode=1.
            switch (theClass.cType) {
                case CREATE_USER:
                    String nickname = theClass.arguments.get(0);

                    uc.setRequestMethod("POST");
                    data = "nickname=" + encode(nickname);
                    break;
                case SET_SCORE_ARCADE:
                    nickname = theClass.arguments.get(0);
                    String score = theClass.arguments.get(1);
                    uc.setRequestMethod("POST");
                    data = "nickname=" + encode(nickname) + "&score=" + encode(score) + "&jackmode=0";
                    break;
                case SET_SCORE_JACK:
                    nickname = theClass.arguments.get(0);
                    score = theClass.arguments.get(1);
                    uc.setRequestMethod("POST");
                    data = "nickname=" + encode(nickname) + "&score=" + encode(score) + "&jackmode=1";
                    break;

                case GET_LEADERBOARD_JACK:
                    uc.setRequestMethod("POST");
                    data = "jackmode=1";
                    break;

                case GET_LEADERBOARD_ARCADE:
                    uc.setRequestMethod("POST");
                    data = "jackmode=0";
                    break;

                case GET_MYLEADERBOARD_JACK:
                    nickname = theClass.arguments.get(0);
                    uc.setRequestMethod("POST");
                    data = "nickname=" + encode(nickname) + "&jackmode=1";
                    break;

                case GET_MYLEADERBOARD_ARCADE:
                    nickname = theClass.arguments.get(0);
                    uc.setRequestMethod("POST");
                    data = "nickname=" + encode(nickname) + "&jackmode=0";
                    break;
            }

            OutputStreamWriter wr = new OutputStreamWriter(uc.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();

            InputStreamReader in = new InputStreamReader(uc.getInputStream());
            BufferedReader buff = new BufferedReader(in);
            String line;
            StringBuilder builder = new StringBuilder();
            // readLine strips line breaks, so the reply lines are joined with no separator between
            // them.
            while ((line = buff.readLine()) != null) {
                builder.append(line);
            }
            response = builder.toString();
            in.close();
            buff.close();
        } catch (IOException e) {
            Log.e(String.valueOf(e.getMessage()),"");
        }
        return response;
    }

    // Form-encodes a parameter value; null is sent as "null"
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }


}
