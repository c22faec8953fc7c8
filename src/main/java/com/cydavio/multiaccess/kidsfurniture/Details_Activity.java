/*
 * Shows the image files of one asset folder as swipeable full-screen pages, starting at the
 * position and folder given in the launching intent, and keeps the toolbar title set to the
 * current file name without ".jpg". The file names sit in a static array that onCreate fills and
 * that the inner pager adapter, the page-change listener and the jump dialog all read. Each
 * toolbar button acts on the pager's current page. Home returns to Category_Activity, share and
 * save write the pager's drawing cache to external storage, wallpaper sets that image as the
 * system wallpaper, and the picker dialog jumps to an index.
 */
package com.cydavio.multiaccess.kidsfurniture;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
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
	 * Index of the last file, not the file count; onCreate sets it and show() uses it as the
	 * picker's maximum.
	 */
	private static int TOTAL_IMAGES;
	/**
	 * Pager index read when show() opens the picker.
	 */
	private int currentPosition = 0;
	TouchImage_Activity img;
	ImageView imagehome,imageshare,imgsetwall,imgdown;
	/**
	 * pos starts as the index from the intent and is later overwritten with the current item by
	 * the share, jump and save clicks; poss is the current item used for the toolbar title.
	 */
	int pos,poss;
	/**
	 * Asset file names in the order getAssets().list returns them; static, so the adapter and
	 * listeners share it, and each onCreate replaces it.
	 */
	private static String[] arrImagesStrings;
	RelativeLayout mainlay;
	ImageView imggoto;
	ExtendedViewPager mViewPager;
	Toolbar toolbar;
	/**
	 * Holds <external storage>/<app name>, built in onCreate and read by SaveBackground as its
	 * target directory, so SaveBackground relies on onCreate having run.
	 */
	StringBuilder sb;
	private AdView mAdView;
	private InterstitialAd mInterstitial;
	
	/**
	 * Bitmap captured by save() and written out by the share click.
	 */
	private Bitmap final_image;
	/**
	 * Folder under external storage that share copies go into.
	 */
	String DefaultFolderName ="Kids Furniture";
	/**
	 * Path of the latest share copy, set and returned by saveImageForShare.
	 */
	private String tempimagepath = null;
	/**
	 * Counts page changes toward the next interstitial and goes back to 0 at 50.
	 */
	int addcount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_activity);

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().toString())
        .append(File.separator)
        .append(getString(R.string.app_name));
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		imagehome = (ImageView) this.findViewById(R.id.goto_image);
		imageshare = (ImageView) this.findViewById(R.id.share_image);
		imgsetwall = (ImageView) this.findViewById(R.id.setwall_image);
		imgdown = (ImageView) this.findViewById(R.id.setwall_down);
		mainlay = (RelativeLayout) this.findViewById(R.id.mainlay);
		
		imggoto = (ImageView) this.findViewById(R.id.goto2_image);

		Intent i = getIntent();
		// Falls back to the first page when the extra is missing.
		pos = i.getIntExtra("position", 0);
		Foldername = i.getStringExtra("Folder");
		// Gets null when the folder is empty or cannot be listed.
		arrImagesStrings = listAssetFiles(Foldername);
		// setCurrentItem picks among the adapter's pages, so the adapter is set first.
		mViewPager.setAdapter(new TouchImageAdapter());
		mViewPager.setCurrentItem(pos);
		// Example: a folder with 12 files gives 11, so the picker spans 0 to 11, one value per
		// page.
		TOTAL_IMAGES = arrImagesStrings.length - 1;
		poss = mViewPager.getCurrentItem();
		// replace drops every ".jpg" in the name, not only the ending one.
		toolbar.setTitle(arrImagesStrings[poss].replace(".jpg", ""));

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		Picasso.with(getApplicationContext())
		.load(Uri.parse("file:///android_asset/" + Foldername + "/" + mViewPager));

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				poss = mViewPager.getCurrentItem();
				toolbar.setTitle(arrImagesStrings[poss].replace(".jpg", ""));
				addcount++;
				// show an interstitial every 50 page changes
				if(addcount == 50){
					addcount = 0;
					// A new ad object is made and loaded each time; the listener shows it only
					// once loading finishes, so it does not appear at the moment of the page
					// change.
					mInterstitial = new InterstitialAd(Details_Activity.this);
					mInterstitial.setAdUnitId(getResources().getString(
							R.string.admob_intertestial_id));
					mInterstitial.loadAd(new AdRequest.Builder().build());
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
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		imagehome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(Details_Activity.this, Category_Activity.class);
				// CLEAR_TOP reuses a Category_Activity already in the back stack and closes the
				// activities above it; finish() then closes this one as well.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		imageshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = mViewPager.getCurrentItem();
				// save() must run first, because it fills final_image, which the next call writes
				// out.
				save();
				File fm;
				Uri uri = null;
				String path = saveImageForShare(DefaultFolderName, 100, final_image);
				fm = new File(path);
				// uri stays null when the file is absent, and the share intent then carries a null
				// stream.
				if (fm.exists()) {
					uri = Uri.fromFile(fm);
				}
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/jpeg");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(sharingIntent, "Share Image"));
			}
		});

		imggoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = mViewPager.getCurrentItem();
				show();
			}
		});
		imgsetwall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Captures the pager as it is drawn right now, not the asset file, into a bitmap.
				mViewPager.invalidate();
				mViewPager.setDrawingCacheEnabled(true);
				mViewPager.buildDrawingCache();
				Bitmap mBitmap = mViewPager.getDrawingCache();
				WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		        DisplayMetrics displayMetrics = new DisplayMetrics();

		        //Finds the height and width of the device
		        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		        // The screen size in pixels is the target size for the scaled bitmap.
		        int height = displayMetrics.heightPixels;
		        int width = displayMetrics.widthPixels;
		        //Makes the image twice as wide as the screen.
		        width = width*2;
		        width = width/2;
		        //Makes the image the same height as the screen.
		        mBitmap = Bitmap.createScaledBitmap(mBitmap,width,height, true);
		        try{
		        	
					myWallpaperManager.setBitmap(mBitmap);
					// The desired dimensions passed here are the same width and height used for
					// scaling.
					myWallpaperManager.suggestDesiredDimensions(width, height);
					
					Toast.makeText(Details_Activity.this, "Wallpaper set", Toast.LENGTH_SHORT)
					.show();
	            }
	            catch(IOException e){
					// A failure only shows this toast; the screen stays on the current page.
					Toast.makeText(Details_Activity.this, "Error setting wallpaper", Toast.LENGTH_SHORT)
					.show();
	            }
			}
		});
		imgdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = mViewPager.getCurrentItem();
				// SaveBackground returns null only when the output file cannot be opened, and the
				// toast picks its message from that.
				String saved = SaveBackground();
				Toast.makeText(Details_Activity.this, saved != null ? "Image Saved Succesfully" : "Error saving image",Toast.LENGTH_SHORT).show();
			}
		});

	}
	String Foldername;
	
	/**
	 * Lists the direct entries of an asset directory. It gives null instead of an empty array both
	 * when there are no entries and when listing throws, because the IOException is swallowed.
	 */
	private String[] listAssetFiles(String path) {
		String[] list;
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
	 * Pager adapter with one page per entry of arrImagesStrings; each page is a
	 * TouchImage_Activity view that holds the decoded asset.
	 */
	public class TouchImageAdapter extends PagerAdapter {
		TouchImageAdapter() {

		}

		@Override
		public int getCount() {
			// Reads the static array on each call, so the count follows whichever array onCreate
			// stored last.
			return arrImagesStrings.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			Context context = Details_Activity.this;
			// img always holds the page built last. ViewPager also builds neighbouring
			// pages, so this is not necessarily the visible one.
			img = new TouchImage_Activity(container.getContext());
			InputStream ims = null;
			try {
				ims = context.getAssets().open(
						Foldername + "/" + arrImagesStrings[position]);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// load image as Drawable
			Drawable d = Drawable.createFromStream(ims, null);
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			img.setImageDrawable(d);
			// The page fills the container, and the view itself is returned as the page key, which
			// isViewFromObject compares by identity.
			container.addView(img, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			// Removes pages that ViewPager drops from its window, so their views do not stay in
			// the container.
			container.removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Opens a dialog with a number picker over page indexes 0..TOTAL_IMAGES, starting at the
	 * current page. Each value change moves the pager at once, and the dialog stays open.
	 */
	public void show() {
		currentPosition = mViewPager.getCurrentItem();
		final Dialog d = new Dialog(this);
		d.setTitle(R.string.app_name);
		d.setContentView(R.layout.dialog);
		NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
		// The range is set before the value because NumberPicker clamps setValue to [min, max];
		// with the default maximum of 0, the start page would collapse to 0.
		np.setMaxValue(TOTAL_IMAGES);
		np.setMinValue(0);
		np.setValue(currentPosition);
		np.setSelected(true);
		// Stops the wheel from scrolling past the last index back to 0.
		np.setWrapSelectorWheel(false);
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				mViewPager.setCurrentItem(newVal);
			}
		});
		
		d.show();
	}

	/**
	 * Renders the pager into its drawing cache and keeps that bitmap in final_image for the share
	 * click; the cache stays enabled afterwards.
	 */
	private void save() {
		mViewPager.invalidate();
		mViewPager.setDrawingCacheEnabled(true);
		mViewPager.buildDrawingCache();

		final_image = mViewPager.getDrawingCache();
	}
	/**
	 * Writes bitmap as a JPEG with a random UUID name in <external storage>/folderName, then asks
	 * the media scanner to index it. Each call adds a new file. The path is returned even when
	 * writing failed; the file is deleted when there was no bitmap.
	 */
	private String saveImageForShare(String folderName, int quality,
			Bitmap bitmap) {

		String ExternalStorageDirectoryPath = Environment
				.getExternalStorageDirectory().toString();

		String targetPath = ExternalStorageDirectoryPath + File.separator
				+ folderName + File.separator;

		File targetDirectory = new File(targetPath);

		// mkdirs creates any missing parent folders; its result is ignored, so an existing folder
		// works too.
		targetDirectory.mkdirs();

		File file;
		FileOutputStream fOut;
		// A random UUID name gives each share its own file, so earlier copies remain on disk.
		String uuid = UUID.randomUUID().toString();
		tempimagepath = targetPath + uuid + ".jpg";
		file = new File(tempimagepath);
		String[] paths = null;

		try {
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			} else {

				file.createNewFile();
			}
			fOut = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			try {
				// The share click passes 100, the highest JPEG quality.
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			paths = new String[] { file.toString() };

		} catch (NullPointerException e) {
			// No bitmap to write: drop the empty file, so that no path to it is shared.
			file.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// paths stays null when nothing was written, and the scanner cannot take null.
		if (paths != null) {
			MediaScannerConnection.scanFile(Details_Activity.this, paths, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {

						}
					});
		}

		return tempimagepath;

	}
	/**
	 * Scales the pager's drawing cache to the screen size, saves it as a PNG in <external
	 * storage>/<app name>, and has it scanned. Returns the full file path, or null when the file
	 * cannot be created.
	 */
	public String SaveBackground()
    {
		mViewPager.invalidate();
		mViewPager.setDrawingCacheEnabled(true);
		mViewPager.buildDrawingCache();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		// The bitmap is scaled to the exact screen size in pixels and is built before the next
		// line turns the cache off.
		Bitmap b = Bitmap.createScaledBitmap(
		Bitmap.createBitmap(mViewPager.getDrawingCache()), width,
		height, true);
		mViewPager.setDrawingCacheEnabled(false);
        final String dirPath = sb.toString();

        File file = new File(dirPath);
        // mkdir creates only the last level and its result is ignored, so the external storage
        // directory above it must already exist.
        file.mkdir();

        String name ="Hiajb";
        // The millisecond timestamp keeps file names apart between saves.
        String fileName = name + "_Photo_" + System.currentTimeMillis() + ".png";

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(file, fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // PNG is lossless and ignores the quality value, so 100 does not change the output.
        b.compress(Bitmap.CompressFormat.PNG, 100,fileOutputStream);

        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(dirPath).append(File.separator).append(fileName);

        // If flushing or closing fails, the error is only logged and the path is still returned.
        try {
            fileOutputStream.flush();
            fileOutputStream.close();
           } catch (IOException e) {
            e.printStackTrace();
        }

        String[] filePath = new String[] { stringbuilder + "" };

        // Scanning makes the new file visible to media apps; the completion callback does nothing.
        MediaScannerConnection.scanFile(this, filePath, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String s, Uri uri) {
            }
        });

        return "" + stringbuilder;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow behaves like the back button.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
