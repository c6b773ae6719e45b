/*
 * Lists the video files found in the app's output folder and opens a tapped one in an external
 * viewer. onCreate sets up the toolbar and views, then starts LoadVideosTask. The task clears
 * videoPaths, refills it on a background thread behind a progress dialog, and then shows either an
 * empty state or a list backed by VideoGalleryAdapter. onDestroy frees the interstitial ad if one
 * exists and the adapter's metadata retriever.
 */
package create.valentinevideomusic.SelectImage.LayoutUI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import create.valentinevideomusic.SelectImage.adapter.VideoGalleryAdapter;
import create.valentinevideomusic.withmusic.R;
import create.valentinevideomusic.withmusic.util.AppPaths;

import java.io.File;
import java.util.ArrayList;

public class VideoShowActivity extends AppCompatActivity {
    Activity activity;
    VideoGalleryAdapter adapter;
    ImageView noVideoImage;
    TextView noVideoText;
    private String adPlacementId;
    private ListView videoList;
    private TextView titleView;
    private Typeface typeface;
    private InterstitialAd interstitialAd;
    /**
     * Shared between the loading task and the item click listener. The background thread replaces
     * the list, and the UI thread reads it only after the task has finished.
     */
    ArrayList<String> videoPaths = new ArrayList<>();

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videopreivew_act);
        this.activity = this;
        this.adPlacementId = this.activity.getResources().getString(R.string.fb_interstitial);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        this.titleView = (TextView) toolbar.findViewById(R.id.txtTitle);
        this.titleView.setText("Creation Show");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoShowActivity.this.finish();
                VideoShowActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
        this.typeface = Typeface.createFromAsset(getAssets(), "font/RobotoLight.ttf");
        this.titleView.setTypeface(this.typeface);
        this.noVideoImage = (ImageView) findViewById(R.id.novideoimg);
        this.noVideoText = (TextView) findViewById(R.id.novideotext);
        this.videoList = (ListView) findViewById(R.id.lstList);
        // The empty String array is the task's parameter list, and the task ignores it.
        new LoadVideosTask().execute(new String[0]);
    }

    @Override
    protected void onDestroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        // The list's metadata reader holds native resources until it is released.
        if (this.adapter != null) {
            // This release runs only when the list had videos, because showVideos creates the
            // adapter only in that case.
            try {
                this.adapter.retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Declared as a raw AsyncTask, so doInBackground and onPostExecute cast their arguments and
     * hand them to the typed loadVideos and showVideos helpers.
     */
    private class LoadVideosTask extends AsyncTask {
        private ProgressDialog progressDialog;

        protected String loadVideos(String... params) {
            // Assigns a new list instead of filling the one that onPreExecute cleared.
            VideoShowActivity.this.videoPaths = AppPaths.getFiles(new File(AppPaths.storagePath + "/" + AppPaths.folderName + "/"), "video");
            try {
                // The short pause keeps the spinner on screen. Both paths return null, so
                // showVideos always receives null as its result.
                Thread.sleep(500L);
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void showVideos(String result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
            // An empty folder shows the empty-state image and text and hides the list, and the
            // adapter stays null.
            if (VideoShowActivity.this.videoPaths.size() == 0) {
                VideoShowActivity.this.noVideoText.setVisibility(View.VISIBLE);
                VideoShowActivity.this.noVideoImage.setVisibility(View.VISIBLE);
                VideoShowActivity.this.videoList.setVisibility(View.INVISIBLE);
            } else {
                VideoShowActivity.this.noVideoText.setVisibility(View.GONE);
                VideoShowActivity.this.noVideoImage.setVisibility(View.GONE);
                VideoShowActivity.this.adapter = new VideoGalleryAdapter(VideoShowActivity.this.activity, VideoShowActivity.this.videoPaths);
                VideoShowActivity.this.videoList.setAdapter(VideoShowActivity.this.adapter);
            }
            // The listener is attached in both branches. It indexes videoPaths directly, so the
            // rows must keep the same order as that list, which the adapter is built from.
            VideoShowActivity.this.videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(VideoShowActivity.this.videoPaths.get(position))), "video/*");
                    VideoShowActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadVideos((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showVideos((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(VideoShowActivity.this.activity);
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Clearing the list on the UI thread before the background load means a re-run never
            // shows stale paths.
            VideoShowActivity.this.videoPaths.clear();
            this.progressDialog.show();
        }
    }
}
