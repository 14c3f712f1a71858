/*
 * Shows one image full screen, picked by the position passed in the "IMAGESTRING" extra, loading
 * it from Constants.BASE_URL plus the position plus ".jpg" with Picasso at screen size. A
 * successful load keeps its bitmap, and the download link later saves that bitmap as a JPEG under
 * Support.getBaseFolderPath and adds it to the media store. The screen's banner ad loads on resume
 * and is released on destroy.
 */
package com.ralvador.desideepika;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvador.adapter.ImageAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

import me.drakeet.materialdialog.MaterialDialog;

public class ProfilePicFull extends Activity {

    private TouchImageView image;
    private Bitmap bitmap;
    /**
     * Static, so shared by all instances; getScreenResolution fills them and must run before init,
     * which passes them to Picasso's resize.
     */
    private static int width, height;
    private ProgressDialog pd;
    private LoadAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is set, because the
        // window rejects it afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_pic_full);
        ad = new LoadAd(ProfilePicFull.this);
        pd = new ProgressDialog(ProfilePicFull.this);
        // With no extra, the position defaults to 0, the first image.
        int imgPosition = getIntent().getIntExtra("IMAGESTRING", 0);
        getScreenResolution(ProfilePicFull.this);
        init(imgPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ad.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ad.init();
    }

    private void init(final int imgPosition) {
        image = (TouchImageView) findViewById(R.id.ivProfilePic);
        TextView tvCount = (TextView) findViewById(R.id.tvCount);
        // Positions are zero-based, so position 0 reads "1 out of" followed by ImageAdapter.COUNT.
        tvCount.setText((imgPosition + 1) + " out of " + ImageAdapter.COUNT);
        TextView tvDownload = (TextView) findViewById(R.id.tvDownload);
        try {
            // Resizing to the screen pixels, say 1080 by 1920, and then applying centerCrop fills
            // the whole screen and trims whatever overflows the aspect ratio.
            Picasso.with(ProfilePicFull.this).load(Constants.BASE_URL + imgPosition + ".jpg").resize(width, height).centerCrop().error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(image, new Callback() {
                @Override
                public void onSuccess() {
                    // The bitmap is set only on a successful load. Until then it is null, and
                    // savePicture fails and removes the file it began.
                    bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.show();
                Handler handler = new Handler();
                // The Handler is made on the main thread, so the save runs there 4000 ms after the
                // dialog appears; the bitmap field is read only at that moment, so a load that
                // finishes within the delay is still saved.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The file name comes from the position, so position 4 gives "4.jpg" and
                        // saving the same image again overwrites it.
                        boolean saved = savePicture(bitmap, imgPosition + ".jpg");
                        pd.dismiss();
                        if (saved) {
                            alertMessage();
                        } else {
                            Support.showAToast(ProfilePicFull.this, "Image not downloaded");
                        }
                    }
                }, 4000);

            }
        });
    }

    private void alertMessage() {
        final MaterialDialog md = new MaterialDialog(ProfilePicFull.this);
        md.setTitle("Desi Wallpaper");
        md.setMessage("Open Device Gallery. Image Downloaded");
        md.setPositiveButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
            }
        });
        md.show();
    }

    private static void getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    /**
     * Save Picture
     */
    private boolean savePicture(Bitmap bitmap, String fileName) {
        File file = new File(Support.getBaseFolderPath(ProfilePicFull.this),
                fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a JPEG at quality 85 of 100; insertImage then copies the file into the media
            // store, using the file name as both title and description.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();

            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), file.getName(), file.getName());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

}
