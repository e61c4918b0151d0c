/*
 * Hosts the first screen: a two-page pager of startup slides, a Login button that opens
 * EnterEmailScreen, a Sign up button that opens CreatePassword, and a Skip link for the trial.
 * Skip reads the stored trial rows through NewLoginDBAdapter and writes a row the first time. It
 * then either opens HIVHomeFragment or, once the stored end time has passed, shows an alert and
 * stays on this screen.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * First screen without an account: the startup slides, Login, Sign up and Skip (the 7-day trial).
 */
public class StartupScreen extends AppCompatActivity {

    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startupscreen);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        pager = (ViewPager) findViewById(R.id.pager);
        // only the first two slides have content
        pager.setAdapter(new MyStartupFragmentPagerAdapter(getSupportFragmentManager(), 2));

        Button login = (Button) findViewById(R.id.btn_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartupScreen.this, EnterEmailScreen.class));
            }
        });

        Button signup = (Button) findViewById(R.id.btn_signup);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartupScreen.this, CreatePassword.class));
            }
        });

        TextView skip = (TextView) findViewById(R.id.txt_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor is fetched before any insert, so on the first Skip it still counts
                // zero rows and the expiry check below is skipped; the inserted row only matters
                // on later taps.
                NewLoginDBAdapter skipadapter = new NewLoginDBAdapter(StartupScreen.this);
                skipadapter.Open();
                Cursor skipcursor = skipadapter.fetchallSkipDetails();
                // same pattern as splash and MainActivity read Till_Date with
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                // The trial starts only once: an existing row, even an ended one, is kept as it is.
                if (skipcursor.getCount() == 0) {
                    // The row stores the start time and an end exactly seven days later, both in
                    // the format above. A tap at 10:00:00 gets an end at 10:00:00 seven days on,
                    // because Calendar.add moves the date and keeps the clock time.
                    String skipdate = dateFormat.format(cal.getTime());
                    cal.add(Calendar.DATE, 7);
                    String tilldate = dateFormat.format(cal.getTime());
                    skipadapter.insertSkipDetailData(skipdate, tilldate, 1);
                }
                boolean ended = false;
                // Formatting now and parsing it back drops the milliseconds, so both sides are
                // compared in whole seconds. cal still holds the current time here: the seven-day
                // add ran only when there were no rows, and then this expression stops at the
                // count check and yields false.
                try {
                    // ended when Till_Date is strictly earlier than now, as MainActivity decides
                    ended = skipcursor.getCount() != 0 && dateFormat.parse(skipcursor.getString(skipcursor
                            .getColumnIndex("Till_Date"))).before(dateFormat.parse(dateFormat.format(cal.getTime())));
                } catch (ParseException e) {
                    // A Till_Date that cannot be parsed leaves ended false, so the user goes on to
                    // the home screen as if the trial were still running.
                    e.printStackTrace();
                }
                skipcursor.close();
                skipadapter.close();
                // On expiry the alert is the only outcome; the return keeps the user on this
                // screen without opening home.
                if (ended) {
                    new AlertDialog.Builder(StartupScreen.this)
                            .setTitle(getResources().getString(R.string.Pediatric_Oncall_Login))
                            .setMessage(getResources().getString(R.string.trial_period_expired))
                            .setPositiveButton(android.R.string.ok, null).show();
                    return;
                }

                // The home screen gets count "7" as a string, just as VerificationScreen passes
                // it. Finishing here keeps Back from returning to the startup slides.
                Intent intent = new Intent(StartupScreen.this, HIVHomeFragment.class);
                Bundle countbundle = new Bundle();
                countbundle.putString("count", "7");
                intent.putExtras(countbundle);
                startActivity(intent);
                finish();
            }
        });
    }
}
