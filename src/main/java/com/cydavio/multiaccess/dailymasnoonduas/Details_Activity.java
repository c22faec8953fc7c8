/*
 * Shows the images of one asset folder as a swipeable pager and lets the user share, save, or set
 * the visible page as wallpaper. onCreate reads the folder name and start index from the intent,
 * lists that folder's assets into the static arrImagesStrings, and wires the pager adapter and the
 * toolbar buttons. The adapter, the title updates and the jump dialog all index into that one
 * array, so page positions and file names stay aligned. Share, save and wallpaper each capture the
 * pager's drawing cache, so what they output is the rendered page, including any zoom, rather than
 * the raw asset file.
 */
package com.cydavio.multiaccess.dailymasnoonduas;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.util.ExtendedViewPager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class Details_Activity extends ActionBarActivity {

    /**
     * File names of the current folder in asset-listing order; shared by the adapter, the title
     * and the dialog.
     */
    private static String[] arrImagesStrings;
    ExtendedViewPager mViewPager;
    /**
     * Highest valid page index, not the page count: 12 files give 11.
     */
    private static int TOTAL_IMAGES;
    String Foldername;
    int pos;
    /**
     * Index of the page whose name is in the toolbar; refreshed on every page change.
     */
    int poss;
    ImageView imagehome;
    ImageView imageshare;
    ImageView imgsetwall;
    ImageView imgdown;
    RelativeLayout mainlay;
    ImageView imggoto;
    StringBuilder sb;

    Toolbar toolbar;

    private int currentPosition=0;
    /**
     * Bitmap captured by save() for sharing; it is overwritten on each share.
     */
    private Bitmap final_image;
    String DefaultFolderName = "Daily Masnoon Duas";
    private String tempimagepath = null;

    private InterstitialAd mInterstitial;
    private AdView mAdView;
    /**
     * Page changes since the last interstitial; reset to 0 when it reaches 50.
     */
    int addcount=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);

        toolbar = (Toolbar)findViewById(R.id.toolbar);

        sb = new StringBuilder();

        // Target folder for SaveBackground: the external storage root plus the app name, e.g.
        // "/storage/emulated/0/<app name>".
        sb.append(Environment.getExternalStorageDirectory().toString()).append(File.separator).append(getString(R.string.app_name));

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
        imagehome=(ImageView) findViewById(R.id.goto_image);
        imageshare=(ImageView) findViewById(R.id.share_image);
        imgsetwall=(ImageView) findViewById(R.id.setwall_image);
        imgdown=(ImageView) findViewById(R.id.setwall_down);
        mainlay=(RelativeLayout) findViewById(R.id.mainlay);
        imggoto=(ImageView) findViewById(R.id.goto2_image);

        Intent intent = getIntent();
        pos = intent.getIntExtra("position", 0);
        Foldername=intent.getStringExtra("Folder");
        // The listing must be ready before the adapter is set, because getCount reads its length
        // straight away.
        arrImagesStrings=listAssetFiles(Foldername);
        mViewPager.setAdapter(new TouchImageAdapter());
        // The start index is the list row tapped in List_Activity; both screens list the same
        // folder, so the two indexes match.
        mViewPager.setCurrentItem(pos);

        // Computed after the array is filled; show() uses it as the picker's upper bound.
        TOTAL_IMAGES=arrImagesStrings.length-1;


        poss = mViewPager.getCurrentItem();

        // Strips the extension for display, so "Dua 1.jpg" becomes "Dua 1".
        toolbar.setTitle(arrImagesStrings[poss].replace(".jpg",""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        Picasso.with(getApplicationContext())
        .load(Uri.parse("file:///android_asset/" + Foldername + "/" + mViewPager));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Reads the pager's current item instead of the callback argument; both refer to
                // the page that was just selected.
                poss = mViewPager.getCurrentItem();


                toolbar.setTitle(arrImagesStrings[poss].replace(".jpg",""));


                // Show an interstitial ad every 50 page changes
                addcount++;
                if(addcount==50) {
                    addcount = 0;
                    // A fresh InterstitialAd is built each time. Its listener shows it once
                    // loading finishes, so the ad appears some time after the 50th swipe rather
                    // than on it.
                    mInterstitial = new InterstitialAd(Details_Activity.this);
                    mInterstitial.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitial.loadAd(adRequest);

                    mInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (mInterstitial.isLoaded()) {
                                mInterstitial.show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imagehome.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Details_Activity.this, Category_Activity.class);
                // CLEAR_TOP removes any activities above an existing Category_Activity in the
                // task. finish() then closes this screen as well, even when no such instance
                // exists.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        imageshare.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v) {
                // Only records the index; the image that is shared comes from the drawing cache
                // captured by save() on the next line.
                pos=mViewPager.getCurrentItem();
                save();
                // Saved under DefaultFolderName with a random UUID name at JPEG quality 100, so
                // repeated shares never overwrite each other.
                String imageString = saveImageForShare(DefaultFolderName, 100, final_image);
                File file = new File(imageString);
                Uri uri = null;
                // When the file is missing the uri stays null, and the chooser is sent with no
                // stream attached.
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

        imggoto.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                pos=mViewPager.getCurrentItem();
                show();

            }
        });

        imgsetwall.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                mViewPager.invalidate();
                // Enabling and building the drawing cache renders the pager's current on-screen
                // content into a bitmap, including any zoom the user has applied.
                mViewPager.setDrawingCacheEnabled(true);
                mViewPager.buildDrawingCache();
                Bitmap mBitmap = mViewPager.getDrawingCache();
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                // Width is doubled and then halved, so the scale target is exactly the screen
                // size: 1080x1920 gives 2160 and then 1080, i.e. 1080x1920.
                width = width * 2;
                mBitmap = Bitmap.createScaledBitmap(mBitmap, width / 2, height, true);
                try {
                    myWallpaperManager.setBitmap(mBitmap);
                    // The desired size is suggested after the bitmap is set, using the same screen
                    // width and height.
                    myWallpaperManager.suggestDesiredDimensions(width / 2, height);

                    Toast.makeText(Details_Activity.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(Details_Activity.this, "Error setting wallpaper", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgdown.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {


                pos=mViewPager.getCurrentItem();

                // SaveBackground returns null only when the output stream cannot be opened; that
                // null is what selects the error toast.
                String saved = SaveBackground();
                Toast.makeText(Details_Activity.this, saved != null ? "Image Saved Succesfully" : "Error saving image", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the entries of the given asset folder, or null when the folder is empty or listing
     * throws.
     */
    private String[] listAssetFiles(String path) {
        String [] list;
        try {
            list = getAssets().list(path);
            if (list.length > 0) {
                System.out.println(list.length);
                return list;
            }
        } catch (IOException e) {
        }
        return null;
    }
    /**
     * Builds one zoomable TouchImage_Activity page per asset file, decoding it from the current
     * folder by its index.
     */
    public class TouchImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return arrImagesStrings.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // img always ends up as the most recently built page. That can be a
            // neighbour preloaded by the pager, not the visible page.
            img = new TouchImage_Activity(container.getContext());
            AssetManager assets = getAssets();
            InputStream istr = null;
            try {
                // If the open fails, the exception is only printed and istr stays null.
                istr = assets.open(Foldername + "/" + arrImagesStrings[position]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Drawable bg = Drawable.createFromStream(istr, null);
            if (istr != null) {
                try {
                    // Closed as soon as the drawable has been built, because the drawable holds
                    // the decoded image and no longer needs the stream.
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            img.setImageDrawable(bg);
            // Both dimensions are FILL_PARENT, so each page fills the whole pager.
            container.addView(img, ViewPager.LayoutParams.FILL_PARENT, ViewPager.LayoutParams.FILL_PARENT);
            return img;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Holds whichever page instantiateItem built most recently.
     */
    TouchImage_Activity img;


    public void show()
    {
        // Records the visible page so the picker opens on it.
        currentPosition = mViewPager.getCurrentItem();

        final Dialog dialog1 = new Dialog(this);
        dialog1.setTitle(R.string.app_name);
        dialog1.setContentView(R.layout.dialog);
        final NumberPicker np1=(NumberPicker)dialog1.findViewById(R.id.numberPicker1);
        // The picker's range is 0 through TOTAL_IMAGES, which matches the pager's indexes one to
        // one. With wrap disabled, the user cannot scroll from the last image to the first.
        np1.setMaxValue(TOTAL_IMAGES);
        np1.setMinValue(0);
        np1.setValue(currentPosition);
        np1.setSelected(true);
        np1.setWrapSelectorWheel(false);

        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Each step of the wheel moves the pager immediately; the dialog has no confirm
                // step.
                mViewPager.setCurrentItem(newVal);

            }
        });

        dialog1.show();

    }

    /**
     * Captures the visible page from the drawing cache into final_image. The cache is left enabled
     * here.
     */
    private void save() {

        mViewPager.invalidate();
        mViewPager.setDrawingCacheEnabled(true);
        mViewPager.buildDrawingCache();


        final_image = mViewPager.getDrawingCache();
    }

    /**
     * Writes the bitmap as JPEG to <external storage>/<foldername>/<uuid>.jpg and returns that
     * path. The path is returned even if writing failed; the file is deleted when there was no
     * bitmap.
     */
    private String saveImageForShare(String foldername, int qualityOfImage,Bitmap bitmap) {

        String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        String targetPath = ExternalStorageDirectoryPath + File.separator + foldername + File.separator;
        File dir = new File(targetPath);
        // mkdirs creates any missing parent folders; an existing folder is left as is.
        dir.mkdirs();

        String filename = UUID.randomUUID().toString();
        tempimagepath = targetPath + filename + ".jpg";

        File dest = new File(tempimagepath);
        try {
            if (dest.exists()) {
                dest.delete();
                dest.createNewFile();
            }
            else {
                dest.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(dest);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, qualityOfImage, bos);
                bos.flush();
            } finally {
                bos.close();
            }

            // Scanning adds the new file to the media store so that gallery apps can list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(this,new String[] { dest.toString() }
            , null,new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path,Uri uri) {
                }
            });
        } catch (NullPointerException e) {
            // No bitmap to write: drop the empty file, so that no path to it is shared.
            dest.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempimagepath;

    }

    /**
     * Captures the pager, scales it to screen width × height, and saves it as a PNG in the sb
     * directory. Returns the full path of the file, or null when the file cannot be created.
     */
    public String SaveBackground() {

        mViewPager.invalidate();
        mViewPager.setDrawingCacheEnabled(true);
        mViewPager.buildDrawingCache();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // The page is copied and scaled to screen size before the drawing cache is turned off on
        // the next step.
        Bitmap bitmap1 = Bitmap.createBitmap(mViewPager.getDrawingCache());
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmap1, width, height, true);

        mViewPager.setDrawingCacheEnabled(false);

        File folder = new File(sb.toString());

        // mkdir creates only the last folder level, under the external storage root.
        folder.mkdir();

        //create a file to write bitmap data

        FileOutputStream fos=null;
        // The millisecond timestamp gives each save its own file name, e.g.
        // "Hiajb_Photo_1700000000000.png".
        String fileName = "Hiajb" +"_Photo_" + System.currentTimeMillis() + ".png";
        try {
            fos= new FileOutputStream(new File(folder,fileName));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return null;
        }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG,100, fos);
        StringBuilder stringBuilder= new StringBuilder (  );
        stringBuilder.append(sb.toString()).append(File.separator).append(fileName);
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String[] filePath = new String[1];
        filePath[0]= "" +stringBuilder;
        MediaScannerConnection.scanFile(this,filePath, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path,Uri uri) {
            }
        });
        // Builds the same path that the media scanner was given.
        return "" +stringBuilder;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                // Up behaves like Back, returning to the screen that opened this one.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
