/*
 * Binds a list of MyAskedQuestions_Items to rows inflated from myaskedquestions_item, and caches
 * each row's child views in a ViewHolder stored as the row's tag. For each row, getView copies the
 * item into instance fields and writes them to text views. It then shows either the answered or
 * the pending label, and shows a relative age built by GetDateAgo. GetDateAgo subtracts the date
 * parsed by ConvertToDate from the shifted time given by localToGMT, and turns the gap into words
 * such as "3 Hours ago". Tapping an answered row opens a dialog with the answer and its age.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MyAskedQuestions_Adapter extends ArrayAdapter<MyAskedQuestions_Items>
{
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Scratch copies of the row being bound. Every getView call overwrites them, so after
     * scrolling they hold whichever row was bound last, not any particular visible row.
     */
    String Query_id,Query_Cat_id,Query_Cat_Name,Query,Query_Date,Query_Answered,Query_Answer_id,Query_Answer,Answer_Date ;
    ProgressDialog progressDoalog;

    Context mContext;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that created
     * the adapter. A message whose what is 0 dismisses progressDoalog, which must be non-null by
     * then.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) progressDoalog.dismiss();
        }
    };

    public MyAskedQuestions_Adapter(Context context, int textViewResourceId,   ArrayList<MyAskedQuestions_Items> objects) {
        super(context, textViewResourceId, objects);
        // getView reads rows from this list by position instead of through getItem. The same list
        // object is handed to the superclass, which uses it for the row count.
        this.items = objects;
        this.mContext = context;
    }

    private ArrayList<MyAskedQuestions_Items> items;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.myaskedquestions_item, parent, false);

            viewHolder.txt_Query_id = (TextView) convertView.findViewById(R.id.txt_Query_id);
            viewHolder.txt_Query_Cat_id = (TextView) convertView.findViewById(R.id.txt_Query_Cat_id);
            viewHolder.txt_Query_Cat_Name = (TextView) convertView.findViewById(R.id.txt_Query_Cat_Name);
            viewHolder.txt_Query = (TextView) convertView.findViewById(R.id.txt_Query);
            viewHolder.txt_Query_Date = (TextView) convertView.findViewById(R.id.txt_Query_Date);
            viewHolder.txt_Query_Answered = (TextView) convertView.findViewById(R.id.txt_Query_Answered);
            viewHolder.txt_Query_Answer_id = (TextView) convertView.findViewById(R.id.txt_Query_Answer_id);
            viewHolder.txt_Query_Answer = (TextView) convertView.findViewById(R.id.txt_Query_Answer);
            viewHolder.txt_Answer_Date = (TextView) convertView.findViewById(R.id.txt_Answer_Date);
            viewHolder.txt_catname_show = (TextView) convertView.findViewById(R.id.txt_catname_show);
            viewHolder.txt_qdate = (TextView) convertView.findViewById(R.id.txt_qdate);
            viewHolder.txt_query_full = (TextView) convertView.findViewById(R.id.txt_query_full);
            viewHolder.maq_lin = (RelativeLayout) convertView.findViewById(R.id.maq_lin);
            viewHolder.ImgVw_askdoc_askbyimg = (ImageView) convertView.findViewById(R.id.askdoc_askbyimg);
            viewHolder.txt_answered_maq = (TextView) convertView.findViewById(R.id.txt_answered_maq);
            viewHolder.txt_pending_maq = (TextView) convertView.findViewById(R.id.txt_pending_maq);

            // The else branch reads this tag back, so a recycled row skips every findViewById
            // lookup.
            convertView.setTag(viewHolder);

        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind against the process-wide ImageLoader singleton, which
        // MyStartupFragment also initializes.
        imageLoader.init(ImageLoaderConfiguration.createDefault(convertView.getContext()));

        // Get the data item for this position
        MyAskedQuestions_Items item = items.get(position);
        Log.d("position1", String.valueOf(position));
        // A null entry leaves a recycled row showing its previous contents and its previous click
        // listener.
        if (item != null)
        {
            Query_id = item.Query_id;
            Query_Cat_id = item.Query_Cat_id;
            Query_Cat_Name = item.Query_Cat_Name;
            Query = item.Query;
            Query_Date = item.Query_Date;
            Query_Answered = item.Query_Answered;
            Query_Answer_id = item.Query_Answer_id;
            Query_Answer = item.Query_Answer;
            Answer_Date = item.Answer_Date;

                // This is an exact, case-sensitive match: only "True" counts as answered, so
                // "true", "1" or an empty string show the pending label. A null Query_Answered
                // throws NullPointerException here.
                if(Query_Answered.equals("True"))
                {
                    viewHolder.txt_answered_maq.setVisibility(View.VISIBLE);
                    viewHolder.txt_pending_maq.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.txt_answered_maq.setVisibility(View.GONE);
                    viewHolder.txt_pending_maq.setVisibility(View.VISIBLE);
                }

            String qdate = GetDateAgo(Query_Date);

            // These Strings reach String.valueOf(Object), so a null field is shown as the text
            // "null" rather than throwing.
            viewHolder.txt_Query_id.setText(String.valueOf(Query_id));
            viewHolder.txt_Query_Cat_id.setText(String.valueOf(Query_Cat_id));
            viewHolder.txt_Query_Cat_Name.setText(String.valueOf(Query_Cat_Name));
            viewHolder.txt_Query.setText(String.valueOf(Query));
            viewHolder.txt_Query_Date.setText(String.valueOf(Query_Date));
            viewHolder.txt_Query_Answered.setText(String.valueOf(Query_Answered));
            viewHolder.txt_Query_Answer_id.setText(String.valueOf(Query_Answer_id));
            viewHolder.txt_Query_Answer.setText(String.valueOf(Query_Answer));
            viewHolder.txt_Answer_Date.setText(String.valueOf(Answer_Date));

            viewHolder.txt_catname_show.setText(String.valueOf(Query_Cat_Name));
            viewHolder.txt_qdate.setText(String.valueOf(qdate));

            viewHolder.txt_query_full.setText(String.valueOf(Query));

            // A new listener replaces the old one on every bind, so a recycled row never keeps the
            // previous item's handler.
            viewHolder.maq_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the flag from this row's own text view, which was set during this
                    // bind. The Query_Answered field may already hold a later-bound row's value by
                    // the time of the tap.
                    if(viewHolder.txt_Query_Answered.getText().toString().equals("True"))
                    {
                        // The answer and its date are this row's item, captured when the row was
                        // bound.
                        new AlertDialog.Builder(getContext())
                                .setTitle("Answer")
                                .setMessage("Answered on: "+GetDateAgo(item.Answer_Date)+"\n\n"+item.Query_Answer)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    // Nothing to do here, because an AlertDialog button dismisses
                                    // the dialog by itself after this callback.
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                    }
                }
            });
        }


        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * One instance per inflated row, reached through the row view's tag. It keeps the looked-up
     * child views, so rebinding a row only sets values.
     */
    private static class ViewHolder {
        private TextView txt_Query_id;
        private TextView txt_Query_Cat_id;
        private TextView txt_Query_Cat_Name;
        private TextView txt_Query;
        private TextView txt_Query_Date;
        private TextView txt_Query_Answered;
        private TextView txt_Query_Answer_id;
        private TextView txt_Query_Answer;
        private TextView txt_Answer_Date;
        private TextView txt_catname_show;
        private TextView txt_qdate;
        private TextView txt_query_full;
        private TextView txt_answered_maq;
        private TextView txt_pending_maq;
        private RelativeLayout maq_lin;
        private ImageView ImgVw_askdoc_askbyimg;
    }

    // Formats the current time as UTC and reads it back as a local time
    public static Date localToGMT() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String gmtTime = sdf.format(date);
        // Date(String) parses this text in the device's default time zone, so the result is the
        // UTC wall-clock time read as local. On a UTC+2 device it is two hours earlier than the
        // real now.
        return new Date(gmtTime);
    }



    /**
     * orderDate2 must be in the form ConvertToDate accepts; if parsing fails, ConvertToDate
     * returns null and date2.getTime() throws NullPointerException. Both dates are read as
     * device-local wall times, so the gap is UTC wall time minus the stored wall time.
     */
    private String GetDateAgo(String orderDate2) {
        Date date1=localToGMT();
        Date date2=ConvertToDate(orderDate2);
        long mills = (date1.getTime()) - (date2.getTime());

        // Splits the gap into whole days, hours, minutes and seconds; for example, 90,061,000 ms
        // gives 1 day, 1 hour, 1 minute and 1 second. Java's / and % truncate toward zero, so a
        // negative gap smaller than a day gives day 0 with zero or negative parts.
        long day = mills / (24 * 60 * 60 * 1000);
        long rest = mills % (24 * 60 * 60 * 1000);
        long hour = rest / (60 * 60 * 1000);
        rest = rest % (60 * 60 * 1000);
        long min = rest / (60 * 1000);
        rest = rest % (60 * 1000);
        long second = rest / (1000);

        int daytest = 0;
        int hourtest =(int) hour;
        int mintest =(int) min;
        int sectest =(int) second;

        String monthText;
        String hourText;

        String orderDate;

        // Under 31 days the age is counted in days, or in hours, minutes or seconds when under a
        // day. For example, 1 day, 1 hour and 1 minute becomes "1 Day ago".
        if(day<31)
        {
            if(day==0)
            {
                // The largest nonzero unit wins: 0 hours, 5 minutes and 40 seconds gives "5
                // Minutes ago", and 0 hours, 0 minutes and 45 seconds gives "45 Seconds ago".
                if (hourtest<24 && hourtest>0) {
                    if (hourtest == 1) {
                        hourText = "Hour";
                    }
                    else
                    {
                        hourText = "Hours";
                    }
                    orderDate = hourtest+" "+hourText;
                } else if (mintest<60 && mintest >0) {
                    if (mintest == 1) {
                        monthText = "Minute";
                    }
                    else
                    {
                        monthText = "Minutes";
                    }
                    orderDate = mintest+" "+monthText;
                } else if (sectest<60) {
                    if (sectest == 1) {
                        monthText = "1 Second";
                    }
                    else if(sectest<0)
                    {
                        // A negative gap (a date just after the shifted now) is shown as "0
                        // Seconds".
                        monthText = "0 Seconds";
                    }
                    else
                    {
                        monthText = sectest+" Seconds";
                    }
                    orderDate = monthText;
                }
                else {
                    orderDate = "Few hours" ;
                }
            }
            else
            {
                if (day == 1) {
                    monthText = "Day";
                }
                else
                {
                    monthText = "Days";
                }
                orderDate = day+" "+monthText;
            }

        }
        else if( day>=365)
        {
            // At 365 days or more, whole years are found by integer division, so 400 days is "1
            // Year ago" and 800 days is "2 Years ago".
            daytest = (int) (day/365);
            String yearText;
            if (daytest == 1) {
                yearText = "Year";
            }
            else
            {
                yearText = "Years";
            }
            orderDate = daytest+" "+yearText;
        }
        else
        {
            // From 31 to 364 days, 30-day months are rounded down, so 45 days is "1 Month ago" and
            // 364 days is "12 Months ago".
            daytest = (int) (day/30);
            monthText = "Months";
            if (daytest == 1) {
                monthText = "Month";}
            orderDate = daytest+" "+monthText;
        }
        return orderDate+" ago";
    }

    private Date ConvertToDate(String dateString) {
        Date convertedDate = null;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // No locale or zone is set, so the text is read in the device's default time zone and
        // locale.
        SimpleDateFormat sdfrmt = new SimpleDateFormat(pattern);
        String strCurrentDate = dateString.trim();
        // Turns an ISO-style "yyyy-MM-ddTHH:mm:ss" value into the pattern's space-separated form.
        // Every 'T' is replaced, after trim has removed surrounding whitespace.
        String s = strCurrentDate.replace('T', ' ');

        /* Create Date object
         * parse the string into date
         */
        try {
            // parse(String) reads from the start and ignores leftover text, so a value with
            // fractional seconds such as "...:30.123" still parses to the whole second.
            convertedDate = sdfrmt.parse(s);
            System.out.println(convertedDate);
        } catch (ParseException e) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }

        return convertedDate;
    }


}
