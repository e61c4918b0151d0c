/*
 * Shows one image full screen with pinch zoom, under an action bar tinted with a colour passed by
 * the caller. onCreate reads three extras: hdcolor, a colour string for Color.parseColor; picture,
 * encoded image bytes; and title. The bar fades from a grey layer to the caller's colour, and the
 * status bar takes the same colour.
 */
package com.norrimex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.app.ActionBarDrawerToggle;

public class ImagePage extends AppCompatActivity {
	ActionBarDrawerToggle mDrawerToggle;
	private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    ProgressBar progressBar = null;
    /**
     * Reapplies an invalidated drawable as the action bar background and schedules its frames on
     * handler, which was created on the main thread.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    @SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
   	super.onCreate(savedInstanceState);

      	getSupportActionBar().setTitle("HIV in Children - Image");
      	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      	getSupportActionBar().setIcon(R.drawable.ic_launcher);
        Bundle extras  = getIntent().getExtras();
        // hdcolor must be a string that Color.parseColor accepts, such as "#1E88E5"; otherwise
        // parseColor throws IllegalArgumentException before anything is drawn.
        String hdclr = extras.getString("hdcolor");
        Drawable oldnewbackground = new ColorDrawable(currentColor);
        Drawable oldolbottom = getResources().getDrawable(R.drawable.actionbar_bottom);

        // The starting layer is the grey currentColor 0xFF666666 with actionbar_bottom drawn over
        // it; the new layer below pairs the parsed colour with the same bottom drawable.
        oldBackground = new LayerDrawable(new Drawable[]{oldnewbackground, oldolbottom});
        currentColor = Color.parseColor(hdclr);
        Drawable newnewbackground = new ColorDrawable(currentColor);
        Drawable newolbottom = getResources().getDrawable(R.drawable.actionbar_bottom);

        newnewbackground = new LayerDrawable(new Drawable[]{newnewbackground, newolbottom});

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(currentColor);

		getSupportActionBar().setBackgroundDrawable(newnewbackground);

        // The transition replaces the plain new background set just above and cross-fades from
        // grey to the caller's colour over 20 ms.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{oldBackground, newnewbackground});
        getSupportActionBar().setBackgroundDrawable(transitionDrawable);
        transitionDrawable.startTransition(20);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // oldBackground now holds the new layer, so it would serve as the start of any later
        // colour change.
        oldBackground = newnewbackground;


        // Retrieve data from the calling activity via intent object.
        byte[] byteArray = extras.getByteArray("picture");
        String ttl = extras.getString("title");
        // The caller's title replaces the fixed title set at the start of onCreate.
        getSupportActionBar().setTitle(ttl);


        // The whole byte array is decoded; decodeByteArray returns null when the bytes are not a
        // decodable image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        ZoomFunctionality image = new ZoomFunctionality(this);
        image.setImageBitmap(bitmap);
        // Zooming is capped at four times the fitted size.
        image.setMaxZoom(4f);
        // The zoom view becomes the entire content view, so no layout resource is used on this
        // screen.
        setContentView(image);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	            // Respond to the action bar's Up/Home button
	        	super.onBackPressed();
	            return false;
		 }
	    return false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
