/*
 * Shows the photos passed in by the launching intent in a three-column grid that can be reordered
 * by dragging, and leads on to VideoActivity. onCreate reads the list, copies each item's path
 * into the static selectedUris list, and installs a SquareAdapter with an ItemTouchHelper.
 * OriginalClick and SquareClick later swap in a new adapter over the same photos list. onStartDrag
 * is called back by the adapters and drives whichever ItemTouchHelper was stored last.
 * Interstitial ads are shown from their load callbacks: an AdMob ad on each adapter switch, and a
 * Facebook ad when the toolbar image count is tapped.
 */
package create.valentinevideomusic.SelectImage.LayoutUI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import create.valentinevideomusic.SelectImage.Model.ImageItem;
import create.valentinevideomusic.SelectImage.Views.GridSpacingDecoration;
import create.valentinevideomusic.SelectImage.adapter.OriginalAdapter;
import create.valentinevideomusic.SelectImage.adapter.SquareAdapter;
import create.valentinevideomusic.SelectImage.helper.ItemMoveCallback;
import create.valentinevideomusic.SelectImage.helper.OnStartDragListener;
import create.valentinevideomusic.withmusic.R;

import java.util.ArrayList;
import java.util.List;

public class SelectImage extends AppCompatActivity implements View.OnClickListener, OnStartDragListener {

    private RecyclerView recyclerView;
    private Activity activity;
    private String fbInterstitialId;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private Typeface typeface;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private TextView originalLabel, squareLabel;
    /**
     * Every adapter built here wraps this same list instance.
     */
    List<ImageItem> photos;
    ImageView imageCountView;
    private TextView titleView;
    private LinearLayout imageCountLayout;
    /**
     * Static, so it outlives this activity; each onCreate rebuilds it from scratch.
     */
    public static ArrayList<Uri> selectedUris;
    /**
     * Replaced by SquareClick; onStartDrag uses whichever instance is stored at the time.
     */
    private ItemTouchHelper touchHelper;
    SquareAdapter reorderAdapter;

    /**
     * Each call builds a new ad object in the field, and the ad shows as soon as it loads. The
     * other callbacks are empty, so a load error just means no ad.
     */
    private void showFbInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, fbInterstitialId);
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // show the interstitial from the listener callback
                fbInterstitial.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
        fbInterstitial.loadAd();
    }

    /**
     * Installs an OriginalAdapter whose item clicks go back to its own handleItemClick. No new
     * touch helper is created, so touchHelper keeps the one made earlier.
     */
    public void OriginalClick(View view) {
        final OriginalAdapter sAdapter = new OriginalAdapter(SelectImage.this, photos, this);
        sAdapter.setOnItemClickListener(new create.valentinevideomusic.SelectImage.adapter.OriginalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                sAdapter.handleItemClick(position);
            }
        });
        recyclerView.setAdapter(sAdapter);
        loadAdMobInterstitial();
    }

    public void SquareClick(View view) {
        final SquareAdapter sAdapter = new SquareAdapter(SelectImage.this, photos, this);
        sAdapter.setOnItemClickListener(new create.valentinevideomusic.SelectImage.adapter.SquareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                sAdapter.handleItemClick(position);
            }
        });

        // A new helper is attached for the new adapter and stored, so drags started through
        // onStartDrag reach it.
        ItemMoveCallback callback = new ItemMoveCallback(sAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(sAdapter);
        loadAdMobInterstitial();
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by an adapter when a drag should begin. It relies on touchHelper being set, and
        // onCreate sets it.
        touchHelper.startDrag(viewHolder);
    }

    /**
     * Each call replaces the field with a new ad. The load finishes asynchronously, and onAdLoaded
     * shows the ad whenever that happens.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getResources().getString(R.string.admob_interestial));
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adMobInterstitial.loadAd(adRequest.build());
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adMobInterstitial.show();
            }
        });
    }

    /**
     * Finishes without calling the superclass, then plays the reverse slide animation, the same as
     * the toolbar navigation button.
     */
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The count layout and the count image share this branch. The Facebook ad is requested
            // before VideoActivity starts and appears once it has loaded.
            case R.id.llImagelayout:
            case R.id.imgImageCount:
                showFbInterstitial();
                startActivity(new Intent(this, VideoActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_image_act);
        activity = this;
        fbInterstitialId = activity.getResources().getString(R.string.fb_interstitial);
        typeface = Typeface.createFromAsset(getAssets(), "font/RobotoLight.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        titleView = (TextView) toolbar.findViewById(R.id.txtTitle);
        titleView.setText("Selcted Photo");
        titleView.setTypeface(typeface);

        imageCountView = (ImageView) toolbar.findViewById(R.id.imgImageCount);
        imageCountView.setVisibility(View.VISIBLE);
        imageCountLayout = (LinearLayout) toolbar.findViewById(R.id.llImagelayout);
        imageCountLayout.setOnClickListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
        ((TextView) findViewById(R.id.tvImagSwipeForReorder)).setText(Html.fromHtml("<font color=#FF5722>I</font>mage swipe for reorder..."));
        Intent i = getIntent();
        // Expects a serializable List<ImageItem> under "extra_photos_url"; the cast is unchecked.
        photos = (List<ImageItem>) i.getSerializableExtra("extra_photos_url");
        System.out.println("SelectImage ............." + photos.size());

        imageCountView.setOnClickListener(this);
        selectedUris = new ArrayList<>();
        // Each item's path string becomes a Uri, in the same order as photos.
        for (int j = 0; j < photos.size(); j++) {
            System.out.println("SelectImageName............" + photos.get(j).path);
            selectedUris.add(Uri.parse(photos.get(j).path));
        }


        // setting up recyclerView here
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_selected_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        // Horizontal padding is a fifth of inline_padding, so 10 px gives 2 px on each side,
        // alongside the spacing decoration built from the full value.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 5, 0,
                getResources().getDimensionPixelSize(R.dimen.inline_padding) / 5, 0);

        // The square, reorderable adapter is the default until a label is tapped.
        reorderAdapter = new SquareAdapter(SelectImage.this, photos, this);
        reorderAdapter.setOnItemClickListener(new create.valentinevideomusic.SelectImage.adapter.SquareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                reorderAdapter.handleItemClick(position);
            }
        });
        recyclerView.setAdapter(reorderAdapter);
        ItemMoveCallback callback = new ItemMoveCallback(reorderAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        originalLabel = (TextView) findViewById(R.id.tvOriginal);
        originalLabel.setTypeface(typeface);
        squareLabel = (TextView) findViewById(R.id.tvSquare);
        squareLabel.setTypeface(typeface);

    }
    @Override
    protected void onDestroy() {
        // Only the instance currently in the field is destroyed; it stays null until the first
        // toolbar tap.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        super.onDestroy();
    }
}
