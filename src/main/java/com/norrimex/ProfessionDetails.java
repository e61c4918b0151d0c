/*
 * Collects a doctor's profession, speciality and registration number, and creates the account from
 * them together with the sign-up data carried in the extras. The two text views open single-choice
 * dialogs over fixed lists. Create account requires only a profession and then calls the static
 * createProfile, which Geographic_Details also calls for parents. createProfile runs the
 * CreateProfile request on a worker thread and uploads the photo when one was chosen. On success
 * it opens Geographic_DetailsUpdate with the carried data plus the server's reply, and every
 * failure goes through showFailure on the UI thread.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The doctor's sign-up step: profession, speciality and registration number, then the account is
 * created and Geographic_DetailsUpdate takes the address.
 */
public class ProfessionDetails extends AppCompatActivity {

    TextView txt_profession, txt_speciality;
    EditText et_reg_no;
    /**
     * The sign-up extras this screen was launched with; createProfile and onBackPressed both build
     * on copies of it.
     */
    Bundle carried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professiondetails);
        getSupportActionBar().setTitle(getResources().getString(R.string.acc_professional_details));

        carried = getIntent().getExtras();
        txt_profession = (TextView) findViewById(R.id.txt_profession);
        txt_speciality = (TextView) findViewById(R.id.txt_speciality);
        et_reg_no = (EditText) findViewById(R.id.et_reg_no);

        // the same lists UpdateProfessionDetails offers
        final CharSequence[] speciality_items = { "General primary care", "Addiction Medicine", "Allergy/Immunology", "Anesthesiology", "Cardiology", "Clinical psychology","Critical Care Medicine","Dermatology","Diabetes","Emergency medicine","Endocrinology","Epidemiology","Family practice","Gastroenterology","Gerontology","Hematology","HIV/AIDS","Immunology","Infectious diseases","Internal medicine","Interventional Cardiology","Medical Genetics","Microbiology","Nephrology","Neurology","Neurosurgery","Nutrition","Obstetrics-gynecology","Occupational medicine","Oncology","Oncology, Gynecologic","Oncology, Hematology","Oncology, Radiation","Oncology, Surgical","Ophthalmology","Orthopaedics","Otorhinolaryngology","Pain Management","Pathology","Pediatrics","Psychiatry","Public Health","Pulmonology","Radiology","Reproductive Medicine","Rheumatology","Sports Medicine","Surgery","Surgery, cardiothoracic","Surgery, plastic","Surgery, vascular","Transplantation","Urology","Women`s Health","Other {physician}","Other {non-physician}","Medical Director","Other Health Management","Medical Student" };
        // Whichever item is picked is sent as profession_spin, while the profession parameter
        // stays "doctor".
        final CharSequence[] profession_items = { "Physician", "Nurse practitioner", "Physician assistant", "Podiatrist", "Chiropractor", "Pharmacist", "Dentist", "Registered nurse", "Medical student", "Nurse Anesthetist", "Nurse Midwife", "LPN-LVN", "Nutritionist-dietitian", "Physical therapist", "Psychologist", "Rehab specialist", "Social worker", "Paramedic-EMT", "Technician", "Other medical-clinical", "Optometrists" };

        txt_profession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ProfessionDetails.this)
                        .setTitle(getResources().getString(R.string.Choose_your_profession))
                        .setSingleChoiceItems(profession_items, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                txt_profession.setText(profession_items[item].toString());
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });

        txt_speciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ProfessionDetails.this)
                        .setTitle(getResources().getString(R.string.Choose_your_speciality))
                        .setSingleChoiceItems(speciality_items, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                txt_speciality.setText(speciality_items[item].toString());
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });

        Button create_account = (Button) findViewById(R.id.btn_create_account);
        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the profession is checked; the speciality and registration number are sent
                // with whatever text they hold, including empty text.
                if (txt_profession.getText().toString().equals("")) {
                    Toast.makeText(ProfessionDetails.this, getResources().getString(R.string.Please_select_your_profession), Toast.LENGTH_SHORT).show();
                } else {
                    // "prof_details" becomes the from value that Geographic_DetailsUpdate
                    // receives.
                    createProfile(ProfessionDetails.this, carried, "doctor", txt_profession.getText().toString(),
                            txt_speciality.getText().toString(), et_reg_no.getText().toString(), "prof_details");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A copy, so carried itself is unchanged; from "prof_details" tells SelectProfession which
        // screen the user came back from.
        Bundle bundle = new Bundle(carried);
        bundle.putString("from", "prof_details");
        Intent intent = new Intent(ProfessionDetails.this, SelectProfession.class);
        intent.putExtras(bundle);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * Sends the CreateProfile request that Select_Profession_Social sends, filled from the carried
     * sign-up extras and the form, for ProfessionDetails (profession "doctor") and
     * Geographic_Details (profession "parent"). On Sucess it opens Geographic_DetailsUpdate with
     * {@code from} and everything that screen reads.
     */
    static void createProfile(final AppCompatActivity activity, final Bundle carried, final String profession,
                              final String profession_spin, final String speciality, final String reg_no, final String from) {
        // Only the presence of an active network is checked; without one a toast is shown and no
        // dialog or thread starts.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // Local, and handed to showFailure and the success runnable, which are the only places
        // that dismiss it.
        final ProgressDialog dialog1 = ProgressDialog.show(activity, activity.getResources().getString(R.string.PLEASE_WAIT),
                activity.getResources().getString(R.string.Creating_your_account), true);

        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    byte[] imagebitmap = carried.getByteArray("imagebitmap");
                    // The your_photo placeholder is encoded exactly as CreatePassword encodes the
                    // shown picture, PNG at quality 100, so the two byte lengths can be compared.
                    Bitmap bm = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.your_photo)).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    String UserProfileImage = "";
                    // Same encoded size as the placeholder means no photo was chosen
                    if (imagebitmap == null || imagebitmap.length == stream.toByteArray().length) {
                        // E.g. a placeholder encoding of 5000 bytes and carried bytes of 48000
                        // leave the value empty, and the photo is uploaded after the profile is
                        // created. A missing byte array also counts as no photo.
                        UserProfileImage = "noimage";
                    }
                    String fullname = carried.getString("fullname");
                    // Entries 0 and 1 are read as first and last name, so the returned list must
                    // hold at least two.
                    ArrayList<String> name_array = ProfileDBAdapter.getNameSplit(fullname);
                    String FirstName = name_array.get(0).toString();
                    String LastName = name_array.get(1).toString();

                    XMLParser parser = new XMLParser();
                    // Every value is URL-encoded into the query, and a null carried value makes
                    // encode throw, which ends in the connectivity message. City, state, pin and
                    // country go empty. The address comes from Social_Address, which
                    // CreatePassword sets to an empty string.
                    String url = ServerHost.getHost() + "/app-services/account/CreateProfile/"
                            + "?utitle=" + URLEncoder.encode(carried.getString("title"))
                            + "&uname=" + URLEncoder.encode(fullname)
                            + "&dob=" + URLEncoder.encode(carried.getString("dob"))
                            + "&email=" + URLEncoder.encode(carried.getString("email"))
                            + "&password=" + URLEncoder.encode(carried.getString("confirm_password"))
                            + "&councode=" + URLEncoder.encode(carried.getString("mob_code"))
                            + "&mobile=" + URLEncoder.encode(carried.getString("mob_number"))
                            + "&profession=" + URLEncoder.encode(profession)
                            + "&speciality=" + URLEncoder.encode(speciality)
                            + "&address=" + URLEncoder.encode(carried.getString("Social_Address"))
                            + "&city=" + URLEncoder.encode("")
                            + "&post_state=" + URLEncoder.encode("")
                            + "&profession_spin=" + URLEncoder.encode(profession_spin)
                            + "&docregno=" + URLEncoder.encode(reg_no)
                            + "&pin=" + URLEncoder.encode("")
                            + "&country=" + URLEncoder.encode("")
                            + "&profile_image=" + URLEncoder.encode(UserProfileImage)
                            + "&newsletter=" + URLEncoder.encode("")
                            + "&page_action=" + URLEncoder.encode("insert")
                            + "&social_name=" + URLEncoder.encode(carried.getString("Social_Name"))
                            + "&social_id=" + URLEncoder.encode(carried.getString("Social_Id"))
                            + "&social_uname=" + URLEncoder.encode(carried.getString("Social_Uname"))
                            + "&social_gender=" + URLEncoder.encode("")
                            + "&social_picture=" + URLEncoder.encode(carried.getString("Social_Picture"))
                            + "&social_birthday=" + URLEncoder.encode(carried.getString("Social_Birthday"))
                            + "&social_uaddress=" + URLEncoder.encode(carried.getString("Social_Address"))
                            + "&appname=" + URLEncoder.encode("hiv")
                            + "&appos=" + URLEncoder.encode("android")
                            + "&firstname=" + URLEncoder.encode(FirstName)
                            + "&lastname=" + URLEncoder.encode(LastName);
                    String xml = parser.getXmlFromUrl(url);
                    // Logged after the request returns, so a request that throws is never logged.
                    Log.d("CreateProfile", url);
                    Document doc = parser.getDomElement(xml);
                    NodeList nl = doc.getElementsByTagName("CreateProfile");
                    // A reply without a CreateProfile element fails with Operation_failed rather
                    // than with an exception.
                    if (nl.getLength() == 0) {
                        showFailure(activity, dialog1, activity.getResources().getString(R.string.Operation_failed));
                        return;
                    }
                    Element e = (Element) nl.item(0);
                    // Any Sucess value other than "True" after trimming shows the server's Message
                    // as it is, which may be empty.
                    if (!parser.getValue(e, "Sucess").trim().equals("True")) {
                        showFailure(activity, dialog1, parser.getValue(e, "Message"));
                        return;
                    }
                    // The server names the stored image, and that name becomes the upload's
                    // filename.
                    String ProfileImage = parser.getValue(e, "UserProfileImage");
                    // Here imagebitmap is non-null, since null was mapped to noimage. The upload
                    // runs on this worker thread and ends before the next screen opens. Send_Now
                    // only logs failures, so a failed upload still leads on to the next screen.
                    if (!UserProfileImage.equals("noimage")) {
                        HttpFileUpload hfu = new HttpFileUpload(ServerHost.getHost() + "/app-services/account/misc/UploadProfileImage.aspx",
                                ProfileImage, "User Photo of " + parser.getValue(e, "UserName"));
                        hfu.Send_Now(new ByteArrayInputStream(imagebitmap));
                    }

                    // Starts from a copy of every carried key, then adds or overwrites the keys
                    // Geographic_DetailsUpdate reads; from is the caller's value, "prof_details"
                    // or "updateprofile".
                    final Bundle bundle = new Bundle(carried);
                    bundle.putString("from", from);
                    bundle.putString("speciality", speciality);
                    bundle.putString("profession", profession_spin);
                    bundle.putString("reg_no", reg_no);
                    bundle.putString("user_type", carried.getString("user_type"));
                    // These reply values keep their own names as keys.
                    String[] answer = { "UserShowSignup", "UserShowLogin", "UserShowPassord", "UserShowVerify", "UserShowApp",
                            "UserFBUser", "UserGoogleUser", "UserTwitterUser" };
                    for (String key : answer) {
                        bundle.putString(key, parser.getValue(e, key));
                    }
                    String[] user = { "ProfileID", "Title", "Name", "Email", "ID", "Password", "Mobile", "CountryCode", "Parent",
                            "Table", "DOB", "MobileVerify", "EmailVerify", "ProfileImage" };
                    for (String key : user) {
                        // Stored with an extra User prefix: the reply's UserProfileID goes under
                        // UserUserProfileID, and UserEmail under UserUserEmail.
                        bundle.putString("UserUser" + key, parser.getValue(e, "User" + key));
                    }
                    // The professional fields repeat what was sent, while the address fields come
                    // from the reply.
                    bundle.putString("user_docregno", reg_no);
                    bundle.putString("user_specialization", speciality);
                    bundle.putString("user_profession", profession_spin);
                    bundle.putString("user_address", parser.getValue(e, "UserAddress"));
                    bundle.putString("user_state", parser.getValue(e, "UserState"));
                    bundle.putString("user_city", parser.getValue(e, "UserCity"));
                    bundle.putString("user_pin", parser.getValue(e, "UserPIN"));
                    bundle.putString("user_country", parser.getValue(e, "UserCountry"));

                    // Screen changes happen on the UI thread; finish removes this step, so back
                    // from the next screen does not return here.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            dialog1.dismiss();
                            Intent intent = new Intent(activity, Geographic_DetailsUpdate.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
                } catch (Exception ex) {
                    // Any exception, whether from the network, parsing, a null extra or the name
                    // split, ends here with the connectivity message.
                    showFailure(activity, dialog1, activity.getResources().getString(R.string.Please_connectivity));
                }
            }
        });
        t.start();
    }

    /**
     * Failure path of createProfile: on the UI thread it closes the progress dialog and shows the
     * message under the Create_Profile title, with an OK button that only closes it. Any exception
     * while doing so is dropped.
     */
    private static void showFailure(final AppCompatActivity activity, final ProgressDialog dialog1, final String message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    dialog1.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getResources().getString(R.string.Create_Profile))
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } catch (Exception e) {
                }
            }
        });
    }
}
