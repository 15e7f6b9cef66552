package com.daltenix.fplayer_media3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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

    String caching;


    /**
     * An unreadable "caching" setting counts as "0", which turns off cache reads.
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
        image.setTag(url);
        // Calls doInBackground directly, so loading, decoding and the file write all block the
        // caller's thread. onPreExecute and onPostExecute never run.
        new DownloadImageTaskAsync().doInBackground(image);
    }

    private class DownloadImageTaskAsync extends AsyncTask<ImageView, Void, Bitmap> {

        protected ImageView imageView = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Bitmap doInBackground(ImageView... imageViews) {
            String url_string = "";
            this.imageView = imageViews[0];
            url_string = (String) this.imageView.getTag();
            Bitmap bitmap = null;
            try
            {
                Uri file = Uri.parse(url_string);
                File img_file = new File(file+"");
                // The cache name is the last path segment only; a URL ending in /logos/a.png maps
                // to images_path + "/a.png", so URLs with the same file name share one cache file.
                String local_file_path = String.valueOf(MainActivity.images_path+"/"+img_file.getName());
                File local_image_file = new File(local_file_path);
                if (Objects.equals(url_string, "")){
                    Log.d(LOG_TAG, "Set default image");
                    bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.default_logo2);
                    imageView.setImageBitmap(bitmap);
                }else if (local_image_file.exists() && !Objects.equals(caching, "0")){
                    bitmap = BitmapFactory.decodeFile(local_file_path);
                    imageView.setImageBitmap(bitmap);
                }else{
                    bitmap = loadImage(url_string);
                    imageView.setImageBitmap(bitmap);
                    try {
                        local_image_file = new File(local_file_path);
                        local_image_file.createNewFile();
                        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(local_image_file));
                        // A failed download gives a null bitmap, so the view is cleared and
                        // compress throws; the inner catch only logs. The quality value has no
                        // effect on PNG output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.close();
                    }catch (Exception e){
                        Log.d(LOG_TAG, "Error on write image icon "+url_string);
                    }
                }
            } catch (MalformedURLException e)
            {
                throw new RuntimeException(e);
            } catch (IOException e)
            {
                throw new RuntimeException(e);
            }

            return null;
        }

        protected void onProgressUpdate(final Integer... page)
        {
            super.onProgressUpdate();
        }
        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);

        }

    }

    /**
     * Returns null on any failure except a malformed URL. Any scheme other than "http" takes the
     * HTTPS branch, and a non-HTTPS connection fails the cast there.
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
                // A non-200 code is only logged. Decoding is still attempted, and an error status
                // usually throws from getInputStream, which the outer catch turns into null.
                if(response != HttpURLConnection.HTTP_OK) {
                    Log.d(LOG_TAG, "HTTP error code: " + response);
                }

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
        return null;
    }
}
