/*
 * Shows one of two pages of an ask-a-doctor screen, chosen by the position stored in the
 * fragment's arguments. Page 0 is a form: the user types a question and picks a problem area
 * loaded from a local category database, and after checks the question is sent to the server on a
 * worker thread whose results are posted back to the UI thread as dialogs. Page 1 fetches the
 * user's earlier questions with an AsyncTask and lists them. Any other position gets a blank
 * layout. Login state comes from the local login table in onCreate. Helper methods downsample,
 * rotate, save and square-crop a picked image and hand the crop to the host activity's views.
 */
package com.norrimex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AskDoctorCardFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the page index and onCreate reads it back.
     */
    private static final String ARG_POSITION = "position";

    /**
     * 0 selects the question form, 1 selects the asked-questions list, and any other value selects
     * the blank layout.
     */
    private int position;
    /**
     * Email from the login table, inserted into both server URLs; it stays null when the login
     * table is empty.
     */
    private String uemail;
    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    private ProgressDialog myDialog;
    EditText Ques_Details;
    LinearLayout layout1;
    Button Btn_Submit_1;
    RelativeLayout nointernet,norecords;
    Spinner spinner;
    private ListView listView;
    ProgressBar prgsbar_qusshwmr_centr;
    String qus_details,catid;
    /**
     * nologin is set when the login table has no rows, and it turns the submit button into a login
     * prompt; parentlogin is set from the profile's "parent" column.
     */
    boolean parentlogin=false,nologin=false;

    /**
     * Filled by the background task and then wrapped directly by the list adapter in
     * onPostExecute, so the adapter shows exactly this list's contents.
     */
    private ArrayList<MyAskedQuestions_Items> Ques_Array = new ArrayList<MyAskedQuestions_Items>();
    String questype="Not Selected";
    private static final int PICK_FROM_GALLERY = 1888;
    private Spinner spinner1;
    private ProgressDialog mProgressDialog;
    private static final int REQUEST_VIDEO_TRIMMER = 2;
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    static final String VIDEO_TOTAL_DURATION = "VIDEO_TOTAL_DURATION";
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION =101 ;
    private static final int PICK_FROM_CAMERA = 1;
    View rootView;
    /**
     * ImageUri receives the cropped image's output URI in handleCrop.
     */
    Uri imageUri_capturefromcamera,VideoUri,ImageUri;

    /**
     * Storing the page index in the arguments Bundle rather than a field lets the framework
     * restore it when it recreates the fragment. onCreate calls getArguments().getInt, so the
     * fragment must be built through this method.
     */
    public static AskDoctorCardFragment newInstance(int position) {
        AskDoctorCardFragment f = new AskDoctorCardFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the options-menu callback onOptionsItemSelected is delivered to this fragment.
        setHasOptionsMenu(true);

        ChkLogin=new LoginDBAdapter(getActivity());
        ChkNewLogin = new ProfileDBAdapter(getActivity());
        ChkLogin.Open();
        Cursor c=ChkLogin.fetchalllogin();
        // Hands the cursor's lifecycle to the activity so it is deactivated and closed along with
        // the activity.
        getActivity().startManagingCursor(c);
        // An empty login table means nobody is logged in. Only then is nologin set, which later
        // blocks posting.
        if(c.getCount()!=0)
        {
            uemail=c.getString(c.getColumnIndex("Email_Id"));
            ChkNewLogin.Open();
            Cursor c12 = ChkNewLogin.fetchallProfileDetails();
            getActivity().startManagingCursor(c12);
            if(c12.getCount()!=0)
            {
                // The flag is stored as text and compared exactly against "True", so "true" or "
                // True" do not match.
                String parent=c12.getString(c12.getColumnIndex("parent"));
                if(parent.equals("True"))
                {
                    parentlogin=true;
                }else
                    parentlogin=true;
            }
        }else {
            nologin=true;
        }

        // Read after the login checks; a missing arguments Bundle would fail here.
        position=getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // The page index picks both the layout and the set of views that are looked up and wired
        // below.
        if(position == 0){
            rootView = inflater.inflate(R.layout.askdoctor, container, false);
            Btn_Submit_1=(Button) rootView.findViewById(R.id.anq_sbmit1);
            Ques_Details=(EditText) rootView.findViewById(R.id.ques_detail);
            layout1=(LinearLayout) rootView.findViewById(R.id.lyt_brif);
            spinner = rootView.findViewById(R.id.ques_descrptn);
            // strip font/size formatting from pasted text
            Ques_Details.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }
                @Override
                public void afterTextChanged(Editable editable) {
                    CharacterStyle[] toDelete = editable.getSpans(0, editable.length(), MetricAffectingSpan.class);
                    for (int i = 0; i < toDelete.length; i++) {
                        editable.removeSpan(toDelete[i]);
                    }
                }
            });
            QueryCatDBManager dbManager = new QueryCatDBManager(getContext());
            try {
                // Prepares the category database before the adapter opens it. An IOException is
                // turned into an Error, which ends the app rather than showing an empty spinner.
                dbManager.createDataBase();

            } catch (IOException e) {
                throw new Error("Unable to create database");}
            dbManager.close();

            QueryCatDBAdapter category_db = new QueryCatDBAdapter(getContext());
            category_db.Open();
            Cursor cursor = category_db.fetchAllCategories();
            List<String> labels = new ArrayList<String>();
            // The placeholder takes index 0. The click handler compares the selected label with
            // this exact text, so the two strings must change together.
            labels.add("-- Select Problem Area --");
            cursor.moveToFirst();
            // Column 2 of each category row supplies the spinner label. The click handler later
            // looks the category up again by this same label to obtain its catid.
            for (int i = 0; i < cursor.getCount(); i++) {
                labels.add(cursor.getString(2));
                cursor.moveToNext();
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item1, labels);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(dataAdapter);

            dbManager.close();
            Btn_Submit_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in this order: network, login, non-empty text, length,
                    // category. The first one that fails shows its own message, and the rest are
                    // skipped.
                    if(isNetworkAvailable()) {
                        if (!nologin) {
                            // matches("") is true only for a zero-length string. Whitespace-only
                            // text gets past this check and is then judged by the length check.
                            if (!Ques_Details.getText().toString().matches("")) {
                                // Length counts every character, spaces included. For example, 19
                                // characters are rejected, 20 and 3000 are accepted, and 3001 is
                                // rejected.
                                if (Ques_Details.getText().length() >= 20 && Ques_Details.getText().length() <= 3000) {
                                    if (!spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString().matches("-- Select Problem Area --")) {
                                        qus_details = Ques_Details.getText().toString();
                                        String type = spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString();

                                        QueryCatDBAdapter Cat = new QueryCatDBAdapter(getContext());
                                        Cat.Open();
                                        // Reads catid from the first row whose name equals the
                                        // chosen label. qus_details and catid are set here on the
                                        // UI thread before Submit starts the worker thread that
                                        // reads them.
                                        Cursor cur = Cat.fetchCategoryByName(type);
                                        cur.moveToFirst();
                                        catid = cur.getString(cur.getColumnIndex("catid"));
                                        Cat.close();
                                        Submit();
                                    } else {
                                        Toast toast = Toast.makeText(getContext(), "Please Select your problem area.", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                } else {
                                    Toast toast = Toast.makeText(getContext(), "Enter your Problem in Details with Min 20 and Max 3000 Chars.", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } else {
                                Toast toast = Toast.makeText(getContext(), "Please Enter your Problem in Details.", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } else {

                            // Not logged in: the OK button only closes the dialog, and nothing is
                            // sent.
                            new android.app.AlertDialog.Builder(view.getContext())
                                    .setTitle("Ask a Doctor")
                                    .setMessage("For posting queries, kindly login in the app.")
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }
                    }else
                    {
                        Toast.makeText(view.getContext(),"Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }else if(position ==1){
            rootView = inflater.inflate(R.layout.ques_showmore, container, false);
            listView = (ListView)rootView.findViewById(R.id.ques_showmore_list);

            nointernet=(RelativeLayout) rootView.findViewById(R.id.nointernet);
            norecords=(RelativeLayout) rootView.findViewById(R.id.norecords);
            prgsbar_qusshwmr_centr=(ProgressBar)rootView.findViewById(R.id.prgsbar_qusshwmr_centr);
            // The progress bar shows while loading. The no-internet panel also works as the retry
            // button.
            if(isNetworkAvailable())
            {
                prgsbar_qusshwmr_centr.setVisibility(View.VISIBLE);
                new MyAskedQuestions_CD_Ques_Showmore().execute();
            }else
            {
                nointernet.setVisibility(View.VISIBLE);
            }
            nointernet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isNetworkAvailable())
                    {
                        nointernet.setVisibility(View.GONE);
                        prgsbar_qusshwmr_centr.setVisibility(View.VISIBLE);
                        // Each retry creates a new task because an AsyncTask instance can be
                        // executed only once.
                        new MyAskedQuestions_CD_Ques_Showmore().execute();
                    }else
                    {
                        Toast toast = Toast.makeText(getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
        else{
            rootView = inflater.inflate(R.layout.blank, container, false);
        }
        return rootView;
    }


    /**
     * Only checks that the system reports an active network, not that it is connected or that the
     * server can be reached. It reads rootView, so it works only after onCreateView has assigned
     * it.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Shows a non-cancelable progress dialog, then sends the question as a GET request on a new
     * thread. The worker parses the XML reply and uses runOnUiThread to dismiss the dialog and
     * show a success, reason or connectivity dialog.
     */
    private void Submit() {
        Log.d("questype", ""+ questype);
        // The activity is captured on the UI thread before the worker starts, so the runOnUiThread
        // calls still have a target if getActivity() later returns null.
        final Activity activity = getActivity();
        myDialog = new ProgressDialog(getContext());
        myDialog.setMessage("Please Wait.. Posting Your Question..");
        myDialog.setCancelable(false);
        myDialog.show();
        Thread timerThread = new Thread(new Runnable(){
            @Override
            public void run() {
        try{

                String URL = ServerHost.getHost() + "/app-services/askdoctor/Ask_Doctor.aspx";
                XMLParser parser = new XMLParser();
                // Only the question text is URL-encoded, using the platform default charset; the
                // email and catid are appended as they are. For example, "knee pain & swelling"
                // becomes "knee+pain+%26+swelling".
                String xml = parser.getXmlFromUrl(URL + "?frm=android"
                        + "&email="+ uemail
                        + "&catid="+ catid
                        + "&query="+ URLEncoder.encode(qus_details));
                Log.d("URL", URL + "?frm=android"
                        + "&email="+ uemail
                        + "&catid="+ catid
                        + "&query="+ URLEncoder.encode(qus_details));
                Document doc = parser.getDomElement(xml);

                // Only the first Query element of the reply is read. Its Success value is trimmed
                // and then compared case-sensitively.
                NodeList nl = doc.getElementsByTagName("Query");

                if (nl.getLength() != 0) {


                    Element e = (Element) nl.item(0);

                    String Success = parser.getValue(e, "Success");
                    Success = Success.toString();
                    Success = Success.trim();
                    // For example, " True\n" trims to "True" and counts as success, while "true"
                    // falls into the else branch and shows the server's Reason text.
                    if (Success.equals("True")) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    myDialog.dismiss();

                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Ask Doctor");
                                    alertDialog.setMessage("Your question is successfully posted.");
                                    alertDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Finishing the activity and starting it again with
                                                    // its own intent reloads both pages, so the list
                                                    // page then fetches the question that was just
                                                    // posted.
                                                    Intent intentd = getActivity().getIntent();
                                                    getActivity().finish();
                                                    startActivity(intentd);

                                                    alertDialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();

                                } catch (Exception localException2) {

                                }
                            }
                        });
                    } else {

                        String Reason = parser.getValue(e, "Reason");
                        Reason = Reason.toString();
                        Reason = Reason.trim();
                        final String finalReason = Reason;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the dialog once the fragment is detached, since
                                // getContext() would then be null.
                                if (!isAdded()) return;
                                myDialog.dismiss();

                                new android.app.AlertDialog.Builder(getContext())
                                        .setTitle("Alert..!!")
                                        .setMessage(finalReason)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .show();
                            }
                        });


                    }
                } else {
                    // A reply without a Query element goes to the same handler as network and
                    // parse errors, so the user sees the connectivity message.
                    throw new Exception("No Query in the reply");
                }
            } catch (Exception e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        myDialog.dismiss();
                        new android.app.AlertDialog.Builder(getContext())
                                .setTitle("Alert..!!")
                                .setMessage("You have no Internet access or limited connectivity. Please try again.")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }
                });
            }
            }
        });
        timerThread.start();


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }


    /**
     * Starts a square crop of the source URI straight into a fixed "cropped" file in the cache
     * directory, overwriting any earlier crop. The crop result is delivered to the activity, not
     * to this fragment.
     */
    private void beginCropCallery(Uri source) {
        Uri destination = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"));
        Log.d("destination_uri", String.valueOf(destination));
        Crop.of(source, destination).asSquare().start(getActivity());
    }
    /**
     * Unlike beginCropCallery, this first resolves the URI to a file path, decodes a downsampled
     * and EXIF-rotated bitmap, and saves that bitmap to the media store. The crop then starts from
     * the new image's URI.
     */
    private void beginCrop(Uri source1) {
        Log.d("sourcesource", String.valueOf(source1));

        Uri destination = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"));
        Uri uri = getImageUri(getContext(), decodeFile(getRealPathFromURI(getContext(),source1)));
        Crop.of(uri, destination).asSquare().start(getActivity());
    }

    /**
     * Needs a host activity of type AskDoctorTabStripFragment, whose image views it updates. On
     * success it shows the cropped image, hides the picker button, shows the cancel button and
     * keeps the URI in ImageUri. Crop.RESULT_ERROR shows the library's error message, and any
     * other result code does nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        Log.d("11111111","44");

        Log.d("testinguri", "hlo"+ result);
        if (resultCode == getActivity().RESULT_OK) {
            Log.d("testinguri1", "lhgf"+ result);
            ((AskDoctorTabStripFragment)getActivity()).image.setVisibility(View.VISIBLE);
            ((AskDoctorTabStripFragment)getActivity()).Img_Btn.setVisibility(View.GONE);
            ((AskDoctorTabStripFragment)getActivity()).image.setImageURI(Crop.getOutput(result));
            ((AskDoctorTabStripFragment)getActivity()).image_canclbtn.setVisibility(View.VISIBLE);
            ImageUri=Crop.getOutput(result);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(getContext(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Saves the bitmap into the shared images collection under the title "Title" and parses
        // the returned content URI string.
        String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Decodes in two passes: first bounds only, to choose a power-of-two sample size, then the
     * real decode. The pixels are then rotated to match the EXIF orientation. Returns null for a
     * null path or on any exception.
     */
    public Bitmap decodeFile(String picturePath) {
        if (picturePath == null) {
            return null;
        }
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, bmOptions);
            int imageWidth = bmOptions.outWidth, imageHeight = bmOptions.outHeight;
            int targetWidth = 70, targetHeight = 70;
            int scaleFactor = 0;

            // Halves both sides while both halves stay at least 70 pixels. For example, 4000x3000
            // goes to 2000x1500, 1000x750, 500x375, 250x187 and 125x93, then stops because 62 <
            // 70, giving a scaleFactor of 5. An image under 140 pixels on either side keeps a
            // factor of 0.
            while ((imageWidth / 2 >= targetWidth) && (imageHeight / 2 >= targetHeight)) {
                imageWidth /= 2;
                imageHeight /= 2;
                scaleFactor++;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // 1 << scaleFactor turns the count of halvings into the sample size; in the example, 5
            // halvings give inSampleSize 32.
            options.inSampleSize = 1 << scaleFactor;


            Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
            ExifInterface exif = null;
            exif = new ExifInterface(picturePath);
            // Only the 90, 180 and 270 degree EXIF values are handled below. Normal, mirrored or
            // missing orientations return the bitmap as decoded.
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Log.e("ExifInteface .........", "rotation =" + rotation);
            Log.e("orientation", "" + rotation);
            Matrix m = new Matrix();

            if ((rotation == ExifInterface.ORIENTATION_ROTATE_180)) {
                m.postRotate(180);
                Log.e("in orientation", "" + rotation);
                // Builds a rotated copy through the matrix with filtering on. For 90 and 270
                // degrees, the width and height of the result are swapped.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                return bitmap;
            } else if ((rotation == ExifInterface.ORIENTATION_ROTATE_90)) {
                m.postRotate(90);
                Log.e("in orientation", "" + rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                return bitmap;
            } else if ((rotation == ExifInterface.ORIENTATION_ROTATE_270)) {
                m.postRotate(270);
                Log.e("in orientation", "" + rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                return bitmap;
            }

        // Any failure, such as an unreadable file or EXIF data, makes the method return null, so
        // callers must handle a null bitmap.
        return bitmap;}catch (Exception e){
            return null;
        }
    }

    /**
     * Asks the content resolver for the DATA column of the URI and returns the value in the first
     * row. The finally block closes the cursor even when an exception is thrown, and exceptions
     * reach the caller.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // loads the questions the logged-in user has asked
    private class MyAskedQuestions_CD_Ques_Showmore extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }
        /**
         * Runs on a worker thread. It re-reads login state into the shared fields, fetches the
         * My_Queries XML for the email, and appends one item per QueryDetail element to
         * Ques_Array. Any exception is logged and swallowed, so onPostExecute still runs with
         * whatever items were added.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                ChkLogin = new LoginDBAdapter(rootView.getContext());
                ChkNewLogin = new ProfileDBAdapter(rootView.getContext());
                ChkLogin.Open();
                Cursor c = ChkLogin.fetchalllogin();
                if (c.getCount() != 0) {
                    uemail = c.getString(c.getColumnIndex("Email_Id"));

                    ChkNewLogin.Open();
                    Cursor c1 = ChkNewLogin.fetchallProfileDetails();
                    if (c1.getCount() != 0) {
                        try {
                            String parent=c1.getString(c1.getColumnIndex("parent"));
                            if(parent.equals("True"))
                            {
                                parentlogin=true;
                            }
                        } catch (Exception e) {
                            // If the parent column is missing or unreadable, the user is treated
                            // as a parent login.
                            parentlogin=true;
                        }
                    }
                } else {
                    nologin=true;
                }

                String Query_id, Query_Cat_id, Query_Cat_Name, Ques_Det, Query_Date, Active_Flag, Query_Answered,
                        Query_Ans_id, Query_Ans_Det, Query_Ans_Date;

                Log.d("email",uemail);
                String URL = ServerHost.getHost() + "";
                // The email is appended without URL encoding.
                URL = URL + "/app-services/askdoctor/My_Queries.aspx?email="+uemail;

                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(URL);
                Document doc = parser.getDomElement(xml);
                Log.d("email_1",uemail);
                NodeList nl = doc.getElementsByTagName("QueryDetail");

                Log.d("email_2",uemail);
                if (nl.getLength() != 0) {

                    // Each QueryDetail element becomes one list item, kept in the order it appears
                    // in the reply.
                    for (int k = 0; k < nl.getLength(); k++) {

                        Element e = (Element) nl.item(k);

                        Query_id = parser.getValue(e, "Query_id");

                        Query_Cat_id = parser.getValue(e, "Query_Cat_id");
                        Query_Cat_Name = parser.getValue(e, "Query_Cat_Name");
                        Ques_Det = parser.getValue(e, "Query");

                        Query_Date = parser.getValue(e, "Query_Date");
                        Active_Flag = parser.getValue(e, "Active_Flag");
                        Query_Answered = parser.getValue(e, "Query_Answered");
                        Query_Ans_id = parser.getValue(e, "Query_Answer_id");
                        Query_Ans_Det = parser.getValue(e, "Query_Answer");
                        Query_Ans_Date = parser.getValue(e, "Answer_Date");

                        // Constructor order: query id, category id, category name, question,
                        // question date, answered flag, answer id, answer text, answer date.
                        MyAskedQuestions_Items xmlitemdata = new MyAskedQuestions_Items(
                                Query_id, Query_Cat_id, Query_Cat_Name, Ques_Det,
                                Query_Date, Query_Answered, Query_Ans_id, Query_Ans_Det,
                                Query_Ans_Date);
                        // Appended from the background thread. The UI reads the list only in
                        // onPostExecute, after doInBackground has returned.
                        Ques_Array.add(xmlitemdata);

                    }

                }

            } catch (Exception e) {
                Log.w("HTTP3:", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Runs on the UI thread after loading ends, hides the spinner and binds the list.
            prgsbar_qusshwmr_centr.setVisibility(View.GONE);

            MyAskedQuestions_Adapter adapter = new MyAskedQuestions_Adapter(rootView.getContext(),
                    android.R.id.text1, Ques_Array);
            Log.d("mcq_adapter_count", String.valueOf(adapter.getCount()));
            listView.setAdapter(adapter);

            // An empty list shows the no-records panel. This also happens when the fetch failed,
            // since its errors were swallowed in doInBackground.
            if(adapter.getCount() == 0){

                    norecords.setVisibility(View.VISIBLE);

            }
        }

    }

}
