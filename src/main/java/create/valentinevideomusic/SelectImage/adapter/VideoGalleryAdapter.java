package create.valentinevideomusic.SelectImage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import cn.pedant.SweetAlert.SweetAlertDialog;

import create.valentinevideomusic.withmusic.R;
import create.valentinevideomusic.withmusic.util.AppPaths;

import java.io.File;
import java.util.ArrayList;

/**
 * Backs a list view of video files given as paths. Each row shows the file name, a duration read
 * with MediaMetadataRetriever and a Glide thumbnail, plus share and delete buttons. Sharing first
 * scans the file with MediaScannerConnection and opens a send chooser from the scan callback.
 * Deleting asks for confirmation, removes the file from disk and its path from the list, and
 * refreshes the list. The path list is the caller's own, so removals show up there too.
 */
public class VideoGalleryAdapter extends BaseAdapter {
    SparseBooleanArray checkedItems;
    private Activity activity;
    private final Typeface typeface;
    ArrayList<String> videoPaths = new ArrayList<>();
    private LayoutInflater inflater = null;
    /**
     * A single retriever shared by all rows; its data source is replaced on every bind.
     */
    public MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    int screenWidth;

    public VideoGalleryAdapter(Activity activity, ArrayList<String> videoPaths) {
        this.activity = activity;
        this.videoPaths = videoPaths;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.checkedItems = new SparseBooleanArray(videoPaths.size());
        // Loaded once from the app's assets and applied to the title and duration on every bind.
        this.typeface = Typeface.createFromAsset(this.activity.getAssets(), "font/RobotoLight.ttf");
    }

    /**
     * Broadcasts a media scan request for the file; getView sends it on every bind.
     */
    private static void scanMediaFile(String videoPath, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(videoPath)));
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * The chooser is started from the scan-complete callback, so it opens only after the scan
     * hands back a uri for the file.
     */
    public void shareVideo(final String message, final String videoPath) {
        MediaScannerConnection.scanFile(this.activity, new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, message);
                sharingIntent.putExtra(Intent.EXTRA_TITLE, message);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                VideoGalleryAdapter.this.activity.startActivity(Intent.createChooser(sharingIntent, "Share Video"));
            }
        });
    }

    @Override
    public int getCount() {
        return this.videoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path; to get a path, callers index videoPaths.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        DisplayMetrics displaymetrics = this.activity.getResources().getDisplayMetrics();
        this.screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        // A new row is inflated only when the list view has no row to reuse. Reused rows get their
        // cached child views back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.list_videogallary_act, parent, false);
            holder = new VideoViewHolder();
            // Each row is the full screen width and as tall as its content.
            convertView.setLayoutParams(new AbsListView.LayoutParams(this.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setPadding(15, 15, 15, 15);
            holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.imgDelete);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.imgShare);
            holder.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.durationView = (TextView) convertView.findViewById(R.id.txtDuration);
            new LinearLayout.LayoutParams(this.screenWidth / 3, this.screenWidth / 3);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        // Only the file name is shown, e.g. "videos/clip.mp4" gives "clip.mp4".
        holder.titleView.setText(new File(this.videoPaths.get(position)).getName());
        holder.titleView.setTypeface(this.typeface);
        holder.durationView.setTypeface(this.typeface);
        scanMediaFile(this.videoPaths.get(position), this.activity);
        // Any failure, such as an unreadable source or a missing duration key that makes parseLong
        // see null, shows "unknown" instead of a duration.
        try {
            this.retriever.setDataSource(this.activity, Uri.parse(this.videoPaths.get(position)));
            holder.durationView.setText(AppPaths.formatDuration(Long.parseLong(this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
        } catch (Exception e) {
            holder.durationView.setText("unknown");
        }
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time. notifyDataSetChanged rebinds the rows, so
                // the listeners pick up the new positions after a deletion.
                VideoGalleryAdapter.this.shareVideo("Awsome Video App", VideoGalleryAdapter.this.videoPaths.get(position));
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(VideoGalleryAdapter.this.activity, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure to delete?").setCancelText("No").setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        File file = new File(VideoGalleryAdapter.this.videoPaths.get(position));
                        // The file is deleted only if it exists, but its path is removed from the
                        // list either way.
                        if (file.exists()) {
                            file.delete();
                        }
                        // Removes by index, which shifts every later path down by one before the
                        // refresh.
                        VideoGalleryAdapter.this.videoPaths.remove(position);
                        VideoGalleryAdapter.this.notifyDataSetChanged();
                        // The toast appears only when this deletion empties the list.
                        if (VideoGalleryAdapter.this.videoPaths.size() == 0) {
                            Toast.makeText(VideoGalleryAdapter.this.activity, "No Video Found..", Toast.LENGTH_LONG).show();
                        }
                        sweetAlertDialog.cancel();
                    }
                }).show();
            }
        });
        Glide.with(this.activity).load(this.videoPaths.get(position)).centerCrop().placeholder(R.mipmap.appicon).crossFade().into(holder.icon);
        System.gc();
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
     */
    static class VideoViewHolder {
        ImageView icon;
        ImageView deleteButton;
        ImageView shareButton;
        TextView titleView;
        TextView durationView;
    }
}
