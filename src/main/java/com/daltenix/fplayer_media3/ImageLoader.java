/*
 * Shows a URL's image in an ImageView, keeping a PNG copy of each download under
 * MainActivity.images_path. DisplayImage puts the URL in the view's tag and starts a background
 * task that reads the URL back from that tag. The task picks one of three sources: a bundled
 * default for an empty URL, the cached file when caching is on and the file exists, or else a
 * fresh download through loadImage that it then saves. The tag is checked again before the result
 * is shown, so a view that now holds another URL keeps its own image.
 */
package com.daltenix.fplayer_media3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

public class ImageLoader{

    final String LOG_TAG = "FplayerLog";
    Context appContext;

    /**
     * Holds the "caching" setting, and falls back to "0" when it can't be read. Only a value other
     * than "0" lets cached files be read; downloads are saved to disk whatever the value.
     */
    String caching;


    /**
     * The setting is read once here, so a change made later only applies to loaders created after
     * it.
     */
    public ImageLoader(Context context){
        appContext = context;
        appSettings settings = new appSettings(context);
        try {
            caching = settings.getParam("caching");
        } catch (JSONException e) {
            caching = "0";
        }
    }
    public void DisplayImage(String url, ImageView image) {
        // The tag has to be set before the task starts, because the task reads the URL from it and
        // compares against it when done.
        image.setTag(url);
        // Loading, decoding and the file write run on the pool's threads; onPostExecute shows the
        // image on the main thread.
        new DownloadImageTaskAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
    }

    private class DownloadImageTaskAsync extends AsyncTask<ImageView, Void, Bitmap> {

        /**
         * Each task serves one view: these are filled in doInBackground and read in onPostExecute.
         */
        protected ImageView imageView = null;
        protected String url_string = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Bitmap doInBackground(ImageView... imageViews) {
            this.imageView = imageViews[0];
            // The tag is read when the task runs, not when it is queued, so a view re-tagged in
            // between loads its newer URL.
            url_string = (String) this.imageView.getTag();
            Bitmap bitmap = null;
            try
            {
                File img_file = new File(url_string);
                // The cache name is the URL's hash and its last path segment; a URL ending in
                // /logos/a.png maps to images_path + "/<hash>_a.png".
                String local_file_path = MainActivity.images_path+"/"+Integer.toHexString(url_string.hashCode())+"_"+img_file.getName();
                File local_image_file = new File(local_file_path);
                // An empty URL is handled before the cache lookup, so it never reads or writes a
                // cache file.
                if (Objects.equals(url_string, "")){
                    Log.d(LOG_TAG, "Set default image");
                    bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.default_logo2);
                }else if (local_image_file.exists() && !Objects.equals(caching, "0")){
                    bitmap = BitmapFactory.decodeFile(local_file_path);
                }else{
                    bitmap = loadImage(url_string);
                    // A failed download gives a null bitmap, which clears the view and is not
                    // saved, so the next display downloads again. The quality value has no effect
                    // on PNG output.
                    if (bitmap != null) try {
                        // Returns false when the file already exists; the stream below overwrites
                        // it either way.
                        local_image_file.createNewFile();
                        try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(local_image_file))) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        }
                    }catch (Exception e){
                        // A part-written file is dropped too.
                        local_image_file.delete();
                        Log.d(LOG_TAG, "Error on write image icon "+url_string);
                    }
                }
            } catch (MalformedURLException e)
            {
                // An address that is not a URL leaves the view cleared.
                Log.d(LOG_TAG, "Error on load image icon "+url_string);
            } catch (IOException e)
            {
                throw new RuntimeException(e);
            }

            return bitmap;
        }

        protected void onProgressUpdate(final Integer... page)
        {
            super.onProgressUpdate();
        }
        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);
            // A row reused for another channel meanwhile keeps its own image.
            if (Objects.equals(imageView.getTag(), url_string)) {
                imageView.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Opens a GET connection with 5-second connect and read timeouts and decodes the body as it
     * arrives. A status other than 200 is only logged and decoding is still tried. Only "http"
     * takes the first branch; any other protocol is cast to an HTTPS connection. Only a malformed
     * URL throws; any other failure returns null.
     */
    public Bitmap loadImage(String url_string) throws MalformedURLException {
        URL url = new URL(url_string);
        try {
            if (Objects.equals(url.getProtocol(), "http")){
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();

                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();

                int response = conn.getResponseCode();
                if(response != HttpURLConnection.HTTP_OK) {
                    Log.d(LOG_TAG, "HTTP error code: " + response);
                }

                // Returns null when the body isn't a decodable image, and the caller then saves
                // nothing.
                Bitmap image = BitmapFactory.decodeStream(conn.getInputStream());
                if (conn != null) {
                    conn.disconnect();
                }
                return image;
            }else{
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();

                int response = conn.getResponseCode();
                if(response != HttpURLConnection.HTTP_OK) {
                    Log.d(LOG_TAG, "HTTP error code: " + response);
                }
                Bitmap image = BitmapFactory.decodeStream(conn.getInputStream());
                if (conn != null) {
                    conn.disconnect();
                }
                return image;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception in either branch, which has already been printed.
        return null;
    }
}
