/*
 * Shows two profession choices during sign-up and passes the registration data collected so far on
 * to the next screen. onCreate copies the same set of extras (photo bytes, personal fields,
 * password and social-login fields) into fields when the "from" extra is createpassword, other or
 * prof_details. Both click handlers and the back handler pack those fields into a new bundle. The
 * first image leads to ProfessionDetails tagged doctor, the second to Geographic_Details tagged
 * parent, and back leads to CreatePassword. The action bar background fades from the initial
 * currentColor to a parsed color when the screen opens.
 */
package com.norrimex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class SelectProfession extends AppCompatActivity {

    Toolbar toolbar;
    ImageView health;
    ImageView other;
    /**
     * Profile photo bytes carried unchanged between screens; null when the incoming extras lack
     * them or when from matches none of the three loading branches.
     */
    byte[] imagebytes;
    Bitmap imagebitmap;
    /**
     * Each string field is overwritten only in the three recognised from branches;
     * Bundle.getString returns null for a missing key, and that null is then passed on as is.
     */
    String title = "";
    String fullname = "";
    String dob = "";
    String email = "";
    String mob_code = "";
    String mob_number = "";
    String confirm_password = "";
    String path = "";
    String from = "";
    String Social_Name = "";
    String Social_Id = "";
    String Social_Uname = "";
    String Social_Picture = "";
    String Social_Birthday = "";
    String Social_Address = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_profession);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.setStatusBarColor(getResources().getColor(R.color.status_bar));

        // currentColor and oldBackground are declared further down, but field initializers run
        // before onCreate, so currentColor is still 0xFF666666 here and oldColor uses that grey.
        ColorDrawable oldColor = new ColorDrawable(currentColor);
        Drawable oldBack = getResources().getDrawable(R.drawable.actionbar_bottom);
        // The starting background stacks the grey color beneath the actionbar_bottom drawable.
        oldBackground = new LayerDrawable(new Drawable[]{oldColor, oldBack});

        // currentColor holds the new color from here on; the starting drawable was built before
        // this reassignment, which is why the two layers differ.
        currentColor = Color.parseColor("#FF0089ab");

        ColorDrawable color = new ColorDrawable(currentColor);
        Drawable back = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{color, back});
// set the layerDrawable as the action bar background
        getSupportActionBar().setBackgroundDrawable(layerDrawable);

        // The plain layer drawable set just above is replaced at once by this transition, which
        // cross-fades from the old layered background to the new one.
        TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{oldBackground, layerDrawable});
        getSupportActionBar().setBackgroundDrawable(drawable);
        // The duration is 20 ms, so the fade is nearly instant.
        drawable.startTransition(20);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Keeps the new background as the starting point for any later transition.
        oldBackground = layerDrawable;
        getSupportActionBar().setTitle(getResources().getString(R.string.Select_Profession));
        health = (ImageView) findViewById(R.id.ButtonTest1);
        other = (ImageView) findViewById(R.id.ButtonTest2);
        Bundle extras = getIntent().getExtras();
        // from.equals is called on this extra directly, so the extra must be present; a value
        // outside the three recognised ones skips loading and leaves every field at its initial
        // value.
        from = extras.getString("from");
        if (from.equals("createpassword")) {
            imagebytes = extras.getByteArray("imagebitmap");
            Log.d("imagebitmap", String.valueOf(imagebytes));
            title = extras.getString("title");
            Log.d("title", title);
            fullname = extras.getString("fullname");
            dob = extras.getString("dob");
            email = extras.getString("email");
            mob_code = extras.getString("mob_code");
            mob_number = extras.getString("mob_number");
            confirm_password = extras.getString("confirm_password");
            Social_Name = extras.getString("Social_Name");
            Social_Id = extras.getString("Social_Id");
            Social_Uname = extras.getString("Social_Uname");
            Social_Picture = extras.getString("Social_Picture");
            Social_Birthday = extras.getString("Social_Birthday");
            Social_Address = extras.getString("Social_Address");

        } else if (from.equals("other")) {
            imagebytes = extras.getByteArray("imagebitmap");
            Log.d("imagebitmap", String.valueOf(imagebytes));
            title = extras.getString("title");
            Log.d("title", title);
            fullname = extras.getString("fullname");
            dob = extras.getString("dob");
            email = extras.getString("email");
            mob_code = extras.getString("mob_code");
            mob_number = extras.getString("mob_number");
            confirm_password = extras.getString("confirm_password");
            Social_Name = extras.getString("Social_Name");
            Social_Id = extras.getString("Social_Id");
            Social_Uname = extras.getString("Social_Uname");
            Social_Picture = extras.getString("Social_Picture");
            Social_Birthday = extras.getString("Social_Birthday");
            Social_Address = extras.getString("Social_Address");
        } else if (from.equals("prof_details")) {
            imagebytes = extras.getByteArray("imagebitmap");
            Log.d("imagebitmap", String.valueOf(imagebytes));
            title = extras.getString("title");
            Log.d("title", title);
            fullname = extras.getString("fullname");
            dob = extras.getString("dob");
            email = extras.getString("email");
            mob_code = extras.getString("mob_code");
            mob_number = extras.getString("mob_number");
            confirm_password = extras.getString("confirm_password");
            Social_Name = extras.getString("Social_Name");
            Social_Id = extras.getString("Social_Id");
            Social_Uname = extras.getString("Social_Uname");
            Social_Picture = extras.getString("Social_Picture");
            Social_Birthday = extras.getString("Social_Birthday");
            Social_Address = extras.getString("Social_Address");
        }
        // Health choice: forwards all fields to ProfessionDetails with from set to
        // selectprofession and user_type doctor; without a connected network only a toast appears.
        health.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "selectprofession");
                    bundle.putByteArray("imagebitmap", imagebytes);
                    bundle.putString("title", title);
                    bundle.putString("fullname", fullname);
                    bundle.putString("dob", dob);
                    bundle.putString("email", email);
                    bundle.putString("mob_code", mob_code);
                    bundle.putString("mob_number", mob_number);
                    bundle.putString("confirm_password", confirm_password);
                    bundle.putString("Social_Name", Social_Name);
                    bundle.putString("Social_Id", Social_Id);
                    bundle.putString("Social_Uname", Social_Uname);
                    bundle.putString("Social_Picture", Social_Picture);
                    bundle.putString("Social_Birthday", Social_Birthday);
                    bundle.putString("Social_Address", Social_Address);
                    bundle.putString("user_type", "doctor");
                    Intent intent = new Intent(SelectProfession.this, ProfessionDetails.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(SelectProfession.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Other choice: sends the same payload to Geographic_Details, but with from set to other
        // and user_type parent; this activity is not finished.
        other.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "other");
                    bundle.putByteArray("imagebitmap", imagebytes);
                    bundle.putString("title", title);
                    bundle.putString("fullname", fullname);
                    bundle.putString("dob", dob);
                    bundle.putString("email", email);
                    bundle.putString("mob_code", mob_code);
                    bundle.putString("mob_number", mob_number);
                    bundle.putString("confirm_password", confirm_password);
                    bundle.putString("Social_Name", Social_Name);
                    bundle.putString("Social_Id", Social_Id);
                    bundle.putString("Social_Uname", Social_Uname);
                    bundle.putString("Social_Picture", Social_Picture);
                    bundle.putString("Social_Birthday", Social_Birthday);
                    bundle.putString("Social_Address", Social_Address);
                    bundle.putString("user_type", "parent");
                    Intent intent = new Intent(SelectProfession.this, Geographic_Details.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(SelectProfession.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Starts CreatePassword with the collected data and from set to selectprofession, then the
        // default back handling finishes this activity.
        Bundle bundle = new Bundle();
        bundle.putString("from", "selectprofession");
        bundle.putByteArray("imagebitmap", imagebytes);
        bundle.putString("title", title);
        bundle.putString("fullname", fullname);
        bundle.putString("dob", dob);
        bundle.putString("email", email);
        bundle.putString("mob_code", mob_code);
        bundle.putString("mob_number", mob_number);
        bundle.putString("confirm_password", confirm_password);
        bundle.putString("Social_Name", Social_Name);
        bundle.putString("Social_Id", Social_Id);
        bundle.putString("Social_Uname", Social_Uname);
        bundle.putString("Social_Picture", Social_Picture);
        bundle.putString("Social_Birthday", Social_Birthday);
        bundle.putString("Social_Address", Social_Address);
        Intent intent = new Intent(SelectProfession.this, CreatePassword.class);
        intent.putExtras(bundle);
        startActivity(intent);
        super.onBackPressed();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Unlike a bare null check, this also requires the active network to report isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; drawableCallback uses it to schedule drawable animation steps.
     */
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Starting grey color; onCreate reads it before overwriting it with the parsed color.
     */
    private int currentColor = 0xFF666666;
    /** Drawable callback that forwards redraws to the action bar. */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Setting the same drawable again makes the action bar redraw with the drawable's
            // current state.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // when is measured on the SystemClock.uptimeMillis clock, the same clock postAtTime
            // uses.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            // Drops a step that was scheduled earlier so it no longer runs on the handler.
            handler.removeCallbacks(what);
        }
    };

}
