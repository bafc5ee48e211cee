package com.apps.liveonlineradio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Station rows: name, category and the picture from "img", which is fetched off the UI thread
 * and kept for the next time it is shown.
 */
public class radioLazyAdapter extends LazyAdapter {
    private static final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

    public radioLazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null)
            row = LayoutInflater.from(activity).inflate(R.layout.radio_row, parent, false);
        HashMap<String, String> station = data.get(position);
        // The station lists name the category "categoryName", search and the saved choices
        // "Category_Name".
        String category = station.containsKey("categoryName") ? station.get("categoryName") : station.get("Category_Name");
        ((TextView) row.findViewById(R.id.title)).setText(station.get("stationName"));
        ((TextView) row.findViewById(R.id.subtitle)).setText(category);
        ShowImage((ImageView) row.findViewById(R.id.rowImage), station.get("img"));
        return row;
    }

    private void ShowImage(final ImageView imageView, final String url) {
        imageView.setTag(url);
        Bitmap cached = CachedBitmap(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(R.drawable.rihanna);
        if (url == null || url.length() == 0)
            return;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return LoadBitmap(url);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The row may show another station by now.
                if (bitmap != null && url.equals(imageView.getTag()))
                    imageView.setImageBitmap(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static Bitmap CachedBitmap(String url) {
        synchronized (images) {
            return images.get(url);
        }
    }

    /**
     * Downloads and decodes one picture, or takes it from those already fetched; null when it
     * can't be had. Call it off the UI thread.
     */
    public static Bitmap LoadBitmap(String url) {
        Bitmap cached = CachedBitmap(url);
        if (cached != null)
            return cached;
        try {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Utils.CopyStream(in, bytes);
            in.close();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
            if (bitmap != null) {
                synchronized (images) {
                    images.put(url, bitmap);
                }
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
