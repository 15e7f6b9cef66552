/*
 * Loads an XML programme guide, keeps the programmes starting near the current time in the tvg
 * list, and answers which programme a channel is showing now. loadProgram reuses the saved guide
 * file unless caching is "0" or MainActivity's last update time is too old. With no file, the
 * inner task downloads the URL, saves it, records the update time in shared preferences and parses
 * it; otherwise the saved file is parsed on a background thread. Both paths end in
 * parseAndLoadProgram, which rebuilds tvg and sets MainActivity.tvg_parsed.
 */
package com.daltenix.fplayer_media3;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class xmlProg {
    // log variable
    final String LOG_TAG = "FplayerProgLog";
    Context appContext;
    /**
     * Each parse replaces this with a new list and then fills it entry by entry. Readers on
     * another thread can therefore see an empty or partial guide until the parse ends.
     */
    public List<tvg> tvg = new ArrayList<tvg>();
    String tvg_filename;
    String downloaded_url;
    String caching;
    /**
     * Seconds since the epoch, taken when loadProgram runs. The download task stores this same
     * value as last_tvg_update, not the time the download finished.
     */
    long current_time;

    String programData;
    public xmlProg(Context context) {
        appContext = context;
        appSettings settings = new appSettings(appContext);
        try {
            caching = settings.getParam("caching");
        } catch (JSONException e) {
            // When reading the setting throws, caching falls back to "0". Every loadProgram call
            // then deletes the saved file and downloads again.
            caching = "0";
        }
    }

    /**
     * Scans tvg in order and returns the name of the first entry for this channel whose start is
     * strictly before now and whose stop is strictly after. Example: at 20:30, an entry running
     * from 20:00 to 21:00 matches, but one starting exactly at 20:30 does not. With no match, the
     * result is "".
     */
    public String getCurrentChannelProgram(String channel) {
        Date now = new Date(System.currentTimeMillis());

        for (int i=0; i<tvg.size(); i++) {
            tvg pr = tvg.get(i);

            if ( Objects.equals(pr.getTvgId(), channel) && now.after(pr.getStart()) && now.before(pr.getStop()) ) {
                return pr.getName();
            }
        }

        return "";
    }
    /**
     * An empty URL does nothing. The download, the save and the parse run on background threads,
     * so tvg still holds the old list when this method returns.
     */
    public void loadProgram(String url) throws IOException, XmlPullParserException, ParseException {
        if (!Objects.equals(url, "")) {
            downloaded_url = url;

            // The path is stored in a field because the background parse and the download task
            // read it from there after this method returns.
            tvg_filename = MainActivity.tvg_path + "/tvg.xml";
            File tvg_file = new File(tvg_filename);

            // Delete if need to reload
            current_time = System.currentTimeMillis() / 1000;
            // Compared in seconds, as current_time is. Example: with an interval of 3600 and
            // current_time 10000, a last update of 6000 is below 6400, so the file is deleted;
            // 7000 keeps it. Caching "0" deletes the file whatever the time.
            if ((MainActivity.last_tvg_update < (current_time - MainActivity.tvg_update_interval)) || Objects.equals(caching, "0")) {
                tvg_file.delete();
            }

            if (!tvg_file.exists()) {
                Log.d(LOG_TAG, "try download file " + url);
                DownloadTvgTaskAsync downloadFileFromURL = new DownloadTvgTaskAsync();
                downloadFileFromURL.execute(url);
            } else {
                // The parse runs off the calling thread, and its exceptions are only logged.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            parseAndLoadProgram();
                        } catch (IOException | XmlPullParserException | ParseException e) {
                            Log.d(LOG_TAG, "Error parse tvg file: " + e.getMessage());
                        }
                    }
                });
            }
        }
    }
    private void parseAndLoadProgram() throws IOException, XmlPullParserException, ParseException {
        tvg = new ArrayList<tvg>();

        File tvg_file = new File(tvg_filename);

        XmlPullParser parser = Xml.newPullParser();

        InputStream in_s = new BufferedInputStream(new FileInputStream(tvg_file));
        try {
            // auto-detect the encoding from the stream
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in_s, null);

            // Only programmes starting from 3 hours ago up to 24 hours ahead are kept
            Date timeBefore = new Date(System.currentTimeMillis() - 3*60*60*1000);
            // The window includes both ends. 3*60*60*1000 is 10,800,000 ms back and 24*60*60*1000
            // is 86,400,000 ms ahead. Example: at 12:00, programmes starting at 09:00 or at 12:00
            // tomorrow are kept, and one starting at 08:59 is skipped.
            Date timeAfter = new Date(System.currentTimeMillis() + 24*60*60*1000);

            Boolean skip = false;

            // These values are not reset for each programme. A programme element that lacks one of
            // these attributes keeps the value from the previous programme.
            String startDate = "";
            String stopDate = "";
            String tvgChannel = "";

            // Each pass advances one event. getName is null on text events, so only tags named
            // programme or title reach the blocks below.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // This also matches the programme end tag. There getAttributeCount returns -1, so
                // the loop does not run and only skip is reset, after that programme's title has
                // already been handled.
                if (Objects.equals(parser.getName(), "programme")) {
                    skip = false;

                    for (int j = 0; j < parser.getAttributeCount(); j++) {
                        if (Objects.equals(parser.getAttributeName(j), "start")) {
                            startDate = parser.getAttributeValue(j);

                            // Only the start attribute decides skip; stop is not checked against
                            // the window.
                            Date dt = Utils.parseTvgDate(startDate);

                            if (!dt.after(timeAfter) && !dt.before(timeBefore)) {
                                // нужно прочитать
                            } else {
                                skip = true;
                            }
                        }

                        if (Objects.equals(parser.getAttributeName(j), "stop")) {
                            stopDate = parser.getAttributeValue(j);
                        }

                        if (Objects.equals(parser.getAttributeName(j), "channel")) {
                            tvgChannel = parser.getAttributeValue(j);
                        }
                    }
                }

                // On the title start tag, the first next moves to its text, which becomes the
                // name. The second next moves to the end tag, so the loop's own next steps past
                // it.
                if (Objects.equals(parser.getName(), "title")) {

                    parser.next();

                    String name = parser.getText();

                    // Entries are created at the title, so the start, stop and channel attributes
                    // of the enclosing programme must already have been read.
                    if (!skip && (tvgChannel != "" && startDate != "" && stopDate != "" )) {
                        tvg pr = new tvg(tvgChannel, name, startDate, stopDate);

                        tvg.add(pr);
                    }

                    parser.next();
                }

                parser.next();
            }
        } finally {
            in_s.close();
        }

        // Reached only when the whole file parsed without an exception.
        MainActivity.tvg_parsed = true;
    }


    // Downloads the xml tv guide, saves it to file and parses it
    private class DownloadTvgTaskAsync extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... sUrl) {

            try {
                URL url = new URL(sUrl[0]);

                // Any exception here, such as a malformed URL, a non-200 status or a failed cast
                // in downloadUrl, returns "ERROR" and skips saving and parsing.
                programData = downloadUrl(url);

            } catch (Exception e) {
                Log.d(LOG_TAG, "XMLTV Download Error Exception = " + e.getMessage());
                // A failed download leaves the saved copy and its update time as they were.
                return "ERROR";
            }

            // The guide is saved and parsed here, off the main thread.
            File tvg_file = new File(tvg_filename);

            // The file is recreated empty before writing. If programData is null, it stays empty
            // and no parse runs.
            try {
                if ( tvg_file.exists() )
                    tvg_file.delete();
                tvg_file.createNewFile();

                if (programData != null) {
                    // try-with-resources closes the writer, flushing the buffered data before
                    // parseAndLoadProgram reopens the file.
                    try (Writer output = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(tvg_file)))) {
                        output.write(programData);
                    }

                    // noinspection deprecation
                    MainActivity.context.getSharedPreferences("com.daltenix.fplayer_media3", Context.MODE_PRIVATE)
                            .edit()
                            .putString("last_tvg_update", String.valueOf(current_time))
                            .apply();

                    // after save - parse
                    parseAndLoadProgram();
                }

            } catch (IOException | XmlPullParserException e) {
                Log.d(LOG_TAG, "Error save tvg file: " + e.getMessage());
            } catch (ParseException e) {
                Log.d(LOG_TAG, "Error parse tvg file: " + e.getMessage());
            }
            // Returns "OK" even when saving or parsing failed; those errors are only logged.
            return "OK";
        }

        private String downloadUrl(URL url) throws IOException {
            HttpURLConnection urlConnection = null;
            HttpsURLConnection urlSConnection = null;
            String data = null;
            InputStream stream = null;

            try {
                // Only a protocol of exactly "http" gets a plain HttpURLConnection. Any other URL
                // is cast to HttpsURLConnection, and a connection of another type throws
                // ClassCastException, which doInBackground catches.
                if ( Objects.equals(url.getProtocol(), "http") ) {
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // 60000 ms allows 60 seconds between reads and 5000 ms allows 5 seconds to
                    // connect; the https branch uses the same values.
                    urlConnection.setReadTimeout(60000);
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    urlConnection.connect();

                    int responseCode = urlConnection.getResponseCode();
                    // Only status 200 yields a stream; any other code becomes an IOException.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        stream = urlConnection.getInputStream();
                    } else {
                        throw new IOException("HTTP error code: " + responseCode);
                    }
                } else {
                    urlSConnection = (HttpsURLConnection) url.openConnection();

                    urlSConnection.setReadTimeout(60000);
                    urlSConnection.setConnectTimeout(5000);
                    urlSConnection.setRequestMethod("GET");
                    urlSConnection.setDoInput(true);
                    urlSConnection.connect();

                    int responseCode = urlSConnection.getResponseCode();
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        stream = urlSConnection.getInputStream();
                    } else {
                        throw new IOException("HTTP error code: " + responseCode);
                    }
                }

                if (stream != null) {
                    // Without a charset, InputStreamReader decodes with the platform default. Each
                    // line is re-terminated with \r\n, so the saved text has CRLF endings,
                    // including after the last line.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
                    StringBuilder response = new StringBuilder();
                    String line;

                    while ((line = bufferedReader.readLine()) != null)
                    {
                        response.append(line + "\r\n");
                    }
                    data = String.valueOf(response);
                }

                Log.d(LOG_TAG, "XMLTV prog site: " + data.length());
            } finally {
                if (stream != null) {
                    stream.close();
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                if (urlSConnection != null) {
                    urlSConnection.disconnect();
                }
            }
            return data;
        }

        /**
         * Reads up to file_length chars, looping because read may return fewer than asked.
         * Example: with file_length 10 and reads of 4 then 6, it returns all 10; if the stream
         * ends after 4, it returns those 4.
         */
        private String readStream(InputStream json_content, int file_length) throws IOException {
            InputStreamReader isr = new InputStreamReader(json_content, "UTF-8");
            char[] data = new char[file_length];
            int numRead = 0;
            int totalRead = 0;
            while (totalRead < file_length && numRead != -1) {
                numRead = isr.read(data, totalRead, data.length - totalRead);
                if (numRead != -1) {
                    totalRead += numRead;
                }
            }
            if (totalRead != -1) {
                return new String(data, 0, Math.min(totalRead, data.length));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * The result is only passed to super, so nothing on the main thread reacts to "OK" or
         * "ERROR".
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

}
