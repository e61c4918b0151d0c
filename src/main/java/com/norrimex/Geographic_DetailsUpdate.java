/*
 * Lets a user edit the address, city, state, postal code and country of an existing profile,
 * prefilled from intent extras, then sends them to a server and mirrors the result into local
 * databases. onCreate copies the extras into fields and wires two views: the country label opens a
 * picker whose answer returns through onActivityResult, and the submit view runs validation. When
 * validation passes and a network exists, a background thread sends a GET request, parses the XML
 * reply and, on success, rewrites the local profile-image and profile tables before opening the
 * home screen. Every UI change from that thread goes through runOnUiThread.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Single screen whose state lives entirely in fields, so the submit thread and its UI runnables
 * can read and update the same values.
 */
public class Geographic_DetailsUpdate extends AppCompatActivity {

	EditText et_address,et_state,et_city,et_pincode;
	String[] countries;
	Spinner country;
	TextView txt_Countryname;
	ScrollView scroll;
	RelativeLayout create_account;
	ArrayList<String> country_list;
	Toolbar toolbar;
	ImageView image;
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;
	/**
	 * The query string is appended to CreateProfileURL per request inside the submit thread, so
	 * this field holds only the host plus the fixed path.
	 */
	String from = "",title = "",fullname = "",dob = "", email = "",mob_code="", mob_number = "", confirm_password = "",path ="",
			speciality = "",profession = "",reg_no = "",CreateProfileURL = ServerHost.getHost()+"/app-services/account/CreateProfile/Update/update_geo.aspx";
	ArrayAdapter<String> cadapter;
	ProgressDialog dialog1,myDialog;
	/**
	 * The UserUser* values are copied from extras in onCreate. The five address values are
	 * overwritten from the inputs on success, then the whole set is written into the local profile
	 * table.
	 */
	String UserUserTitle,UserUserProfileID,UserUserName,UserUserPassword,UserUserEmail,UserUserMobile,UserUserSpecialization,UserUserDocRegNO,
			UserUserAddress,UserUserCity,UserUserState,UserUserPIN,UserUserCountry,UserUserID,UserUserCountryCode,UserUserMobileVerify,UserUserEmailVerify,UserUserDOB,
			UserUserParent,UserUserTable,UserUserProfession,UserUserProfileImage,UserShowSignup,UserShowLogin,UserShowPassord,UserShowVerify,UserShowApp,UserFBUser,UserGoogleUser,UserTwitterUser
	;
	/**
	 * Profile image bytes from the "imagebitmap" extra. On success a non-null value replaces the
	 * stored image row, and a null value deletes all stored image rows.
	 */
	byte[] childimage;
	String Userimage_data;
	String Social_Name = "", Social_Id = "", Social_Uname = "",Social_Picture ="",Social_Birthday="",Social_Address="",user_type = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_update_geo);

		getSupportActionBar().setTitle(getResources().getString(R.string.Update_Geographic_Details));

		et_address = (EditText) findViewById(R.id.et_address);
		et_state = (EditText) findViewById(R.id.et_state);
		et_city = (EditText) findViewById(R.id.et_city);
		et_pincode = (EditText) findViewById(R.id.et_pincode);
		txt_Countryname = (TextView) findViewById(R.id.txt_Countryname);

		scroll = (ScrollView) findViewById(R.id.scrollview);
		scroll.setVerticalScrollBarEnabled(false);
		scroll.setHorizontalScrollBarEnabled(false);

		create_account = (RelativeLayout) findViewById(R.id.btn_create_account);

		countries = new String[] { "", "A", "B", "C", "D", "E" };
		Bundle bundle = getIntent().getExtras();
		// Both getExtras() and the "from" value are dereferenced directly, so the caller must
		// always supply a "from" extra.
		from = bundle.getString("from");
		// For any other "from" value, the form starts empty and the User* fields stay null.
		if (from.equals("prof_details") || from.equals("updateprofile")) {
			childimage = bundle.getByteArray("imagebitmap");
			Log.d("imagebitmap",String.valueOf(childimage));
			title = bundle.getString("title");
			fullname = bundle.getString("fullname");
			dob = bundle.getString("dob");
			email = bundle.getString("email");
			mob_code = bundle.getString("mob_code");
			mob_number = bundle.getString("mob_number");
			confirm_password = bundle.getString("confirm_password");
			speciality = bundle.getString("speciality");
			profession = bundle.getString("profession");
			reg_no = bundle.getString("reg_no");

			Social_Name = bundle.getString("Social_Name");
			Social_Id = bundle.getString("Social_Id");
			Social_Uname = bundle.getString("Social_Uname");
			Social_Picture = bundle.getString("Social_Picture");
			Social_Birthday = bundle.getString("Social_Birthday");
			Social_Address = bundle.getString("Social_Address");
			user_type = bundle.getString("user_type");

			UserShowSignup = bundle.getString("UserShowSignup");
			UserShowLogin = bundle.getString("UserShowLogin");
			UserShowPassord = bundle.getString("UserShowPassord");
			UserShowVerify = bundle.getString("UserShowVerify");
			UserShowApp = bundle.getString("UserShowApp");
			UserFBUser = bundle.getString("UserFBUser");
			UserGoogleUser = bundle.getString("UserGoogleUser");
			UserTwitterUser = bundle.getString("UserTwitterUser");
			UserUserProfileID = bundle.getString("UserUserProfileID");
			UserUserTitle = bundle.getString("UserUserTitle");
			UserUserName = bundle.getString("UserUserName");
			UserUserEmail = bundle.getString("UserUserEmail");
			UserUserID = bundle.getString("UserUserID");
			UserUserPassword = bundle.getString("UserUserPassword");
			UserUserMobile = bundle.getString("UserUserMobile");
			// From here the address-related values use lowercase keys such as "user_address"
			// rather than the UserUser* names, so callers must match these exact keys.
			UserUserDocRegNO = bundle.getString("user_docregno");
			UserUserSpecialization = bundle.getString("user_specialization");
			UserUserProfession = bundle.getString("user_profession");
			UserUserAddress = bundle.getString("user_address");
			UserUserState = bundle.getString("user_state");
			UserUserCity = bundle.getString("user_city");
			UserUserPIN = bundle.getString("user_pin");
			UserUserCountry = bundle.getString("user_country");
			UserUserCountryCode = bundle.getString("UserUserCountryCode");
			UserUserParent = bundle.getString("UserUserParent");
			UserUserTable = bundle.getString("UserUserTable");
			UserUserDOB = bundle.getString("UserUserDOB");
			UserUserMobileVerify = bundle.getString("UserUserMobileVerify");
			UserUserEmailVerify = bundle.getString("UserUserEmailVerify");
			UserUserProfileImage = bundle.getString("UserUserProfileImage");
			et_address.setText(UserUserAddress);
			et_city.setText(UserUserCity);
			et_state.setText(UserUserState);
			et_pincode.setText(UserUserPIN);
			// Only the country name is shown at first; a flag drawable appears only after a pick
			// in onActivityResult.
			txt_Countryname.setText(UserUserCountry);
		}

		// One intent is built once and reused for every click; request code 1 here must match the
		// check in onActivityResult.
		final Intent intent = new Intent(Geographic_DetailsUpdate.this, CountrycodeActivity.class);
		intent.putExtra("picker", "1");

		txt_Countryname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivityForResult(intent, 1);
			}
		});

		
		create_account.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in a fixed order: address, state, city empty, city length, postal
				// code, country. The address check sets valid unconditionally, and every later
				// check also requires valid, so at most one toast appears. For example, a
				// 3-character address shows only the address toast, even if the city is empty.
				boolean valid = true;

				// Address is optional. An empty value passes, but a non-empty one must be 5 to 500
				// characters.
				if (!et_address.getText().toString().equals("")) {
					if (et_address.getText().toString().length() < 5 || et_address.getText().toString().length() > 500) {
						valid = false;
						Toast toast = Toast.makeText(Geographic_DetailsUpdate.this, getResources().getString(R.string.Enter_min_max_char_address), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}

				// State is optional. If non-empty, it must be 2 to 100 characters.
				if (!et_state.getText().toString().equals("")) {
					if ((et_state.getText().toString().length() < 2 || et_state.getText().toString().length() > 100)
							&& valid) {
						valid = false;
						Toast toast = Toast.makeText(Geographic_DetailsUpdate.this,
								getResources().getString(R.string.Enter_min_max_char_state), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				// City is required. Without the valid test below, an empty city would also fail
				// the length check and show a second toast.
				if (et_city.getText().toString().equals("") && valid) {
					valid = false;
					Toast toast = Toast.makeText(Geographic_DetailsUpdate.this, getResources().getString(R.string.Enter_city_name),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				if ((et_city.getText().toString().length() < 2 || et_city.getText().toString().length() > 100)
						&& valid) {
					valid = false;
					Toast toast = Toast.makeText(Geographic_DetailsUpdate.this, getResources().getString(R.string.Enter_min_max_char_city),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				// Postal code is optional. If non-empty, it must be 4 to 12 characters, so "560"
				// fails and "5600" passes.
				if (!et_pincode.getText().toString().equals("")) {
					if ((et_pincode.getText().toString().length() < 4 || et_pincode.getText().toString().length() > 12)
							&& valid) {
						valid = false;
						Toast toast = Toast.makeText(Geographic_DetailsUpdate.this,
								getResources().getString(R.string.Enter_min_max_char_pincode), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}

				// The country comes only from the prefilled extra or the picker, so an empty label
				// means neither has supplied one.
				if (txt_Countryname.getText().toString().equals("") && valid) {
					valid = false;
					Toast toast = Toast.makeText(Geographic_DetailsUpdate.this, getResources().getString(R.string.select_country), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				if (valid) {
					if (isNetworkAvailable()) {

						// dialog1 is kept in a field because each of the three result branches
						// dismisses it from its UI runnable.
						dialog1 = ProgressDialog.show(Geographic_DetailsUpdate.this,
								getResources().getString(R.string.PLEASE_WAIT),
								getResources().getString(R.string.Updating_your_profile), true);
						if (dialog1==null) {
							dialog1 = ProgressDialog.show(Geographic_DetailsUpdate.this,
									getResources().getString(R.string.PLEASE_WAIT),
									getResources().getString(R.string.Updating_your_profile), true);
						}


						dialog1.show();

						Thread t = new Thread(new Runnable() {
							public void run() {

								int imageResource = getResources().getIdentifier("drawable/your_photo",
										null, getPackageName());
								BitmapDrawable placeholder = (BitmapDrawable)getResources().getDrawable(imageResource);
								Bitmap placeholder_bitmap =placeholder.getBitmap();
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								placeholder_bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
								byte[] byteofimage = stream.toByteArray();
								int placeholder_size = byteofimage.length;
								int image_size = childimage != null ? childimage.length : 0;

								XMLParser parser = new XMLParser();
								// Each value is passed through URLEncoder.encode, so an address of
								// "12 Main St" is sent as "12+Main+St". The email from the extras
								// is the only identifying parameter sent.
								String url = CreateProfileURL + "?address="
										+ URLEncoder.encode(et_address.getText().toString()) + "&city="
										+ URLEncoder.encode(et_city.getText().toString()) + "&post_state="
										+ URLEncoder.encode(et_state.getText().toString()) + "&pin="
										+ URLEncoder.encode(et_pincode.getText().toString()) + "&country="
										+ URLEncoder.encode(txt_Countryname.getText().toString()) + "&email="
										+ URLEncoder.encode(UserUserEmail);
								// Blocking network call, which is why the whole request runs on
								// this thread.
								String xml = parser.getXmlFromUrl(url); // getting XML
								Log.d("CreateProfile",
										url);
								Document doc = parser.getDomElement(xml); // getting DOM element

								// If there is no reply or it has no UpdateProfile element, the generic
								// "Operation failed" dialog is shown instead of a server message.
								NodeList nl_1 = doc == null ? null : doc.getElementsByTagName("UpdateProfile");
								if (nl_1 != null && nl_1.getLength() != 0) {
									Element e = (Element) nl_1.item(0);
									Log.d("e", String.valueOf(e));

									// The element name must match the reply exactly as written.
									// Only a trimmed value of exactly "True" counts as success, so
									// "true" falls to the Message branch.
									String Sucess = parser.getValue(e, "Sucess");
									Log.d("Sucess", Sucess);
									if (Sucess.trim().equals("True")) {
										// The inputs are copied into the fields first, so the
										// profile row written below holds the new address instead
										// of the values from the extras.
										UserUserAddress =et_address.getText().toString();
										UserUserCity =et_city.getText().toString();
										UserUserState =et_state.getText().toString();
										UserUserPIN =et_pincode.getText().toString();
										UserUserCountry =txt_Countryname.getText().toString();

										ProfileImageDBAdapter profileimagedb = new ProfileImageDBAdapter(Geographic_DetailsUpdate.this);
										profileimagedb.Open();

										Cursor profileimage_curser = null;
										// With an image, the table is left with exactly one row:
										// insert if it is empty, otherwise delete all rows and
										// insert. The cursor is used only for its count.
										if(childimage!=null){
											profileimage_curser = profileimagedb.fetchallProfileDetails();

											if (profileimage_curser.getCount() == 0) {
												profileimagedb.insertDetailData(UserUserProfileImage, childimage);
											} else {
												profileimagedb.deleteAllProfile();
												profileimagedb.insertDetailData(UserUserProfileImage, childimage);
											}
											profileimage_curser.close();
										}else
										{
											profileimagedb.deleteAllProfile();
										}
										profileimagedb.close();

										// The profile, profession and education data are all
										// deleted here. Only the profile row is written back
										// below; professions and educations are not rewritten in
										// this method.
										ProfileDBAdapter dbprofile = new ProfileDBAdapter(Geographic_DetailsUpdate.this);
										dbprofile.Open();

										// below line delete profile details in db
										dbprofile.deleteAllProfile();
										dbprofile.deleteAllProfessions();
										dbprofile.deleteAllEducations();
										dbprofile.close();

										// getNameSplit must return at least two entries, because
										// indexes 0 and 1 are read unconditionally.
										ArrayList listname_1 = ProfileDBAdapter.getNameSplit(UserUserName);

										String first_name =  listname_1.get(0).toString();
										String last_name =  listname_1.get(1).toString();

										ProfileDBAdapter myDbHelperlogin = new ProfileDBAdapter(Geographic_DetailsUpdate.this);
										myDbHelperlogin.Open();

										Cursor mycurser2login = null;
										mycurser2login = myDbHelperlogin.fetchallProfileDetails();

										// Insert when the table has no rows, otherwise update.
										// Both calls take the same 23 values in the same order,
										// ending with the first and last names.
										if (mycurser2login.getCount() == 0) {
											myDbHelperlogin.insertDetailData(UserUserProfileID, UserUserTitle,UserUserName,
													UserUserPassword, UserUserEmail, UserUserMobile, UserUserSpecialization,
													UserUserAddress, UserUserCity, UserUserPIN, UserUserCountry,
													UserUserCountryCode, UserUserMobileVerify, UserUserEmailVerify,
													UserUserDOB, UserUserProfileImage, UserUserParent, UserUserTable,
													UserUserProfession, UserUserState, UserUserDocRegNO , first_name , last_name);
										} else {
											mycurser2login.moveToFirst();
											myDbHelperlogin.updateLoginDetails(UserUserProfileID, UserUserTitle,UserUserName,
													UserUserPassword, UserUserEmail, UserUserMobile, UserUserSpecialization,
													UserUserAddress, UserUserCity, UserUserPIN, UserUserCountry,
													UserUserCountryCode, UserUserMobileVerify, UserUserEmailVerify,
													UserUserDOB, UserUserProfileImage, UserUserParent, UserUserTable,
													UserUserProfession, UserUserState, UserUserDocRegNO , first_name ,last_name);

										}
										mycurser2login.close();
										myDbHelperlogin.close();

											// The database work above runs on the worker thread;
											// only the dialog and navigation are posted to the UI
											// thread.
											runOnUiThread(new Runnable() {
												public void run() {
													try {
														dialog1.dismiss();
														// The activity finishes before the next screen
														// starts. The extra "count" is passed as "7", and
														// FLAG_ACTIVITY_NO_HISTORY keeps the home screen out
														// of the back stack once the user leaves it.
														Geographic_DetailsUpdate.this.finish();
														Bundle countbundle = new Bundle();
														Intent intent = new Intent(Geographic_DetailsUpdate.this, HIVHomeFragment.class);
														countbundle.putString("count","7");
														intent.putExtras(countbundle);
														intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
														Geographic_DetailsUpdate.this.startActivity(intent);
													} catch (Exception e) {
														Log.d(" Inside True Exception", e.getMessage());
													}
												}
											});

									} else {
										// The reply carried UpdateProfile, but Sucess was not
										// "True". Its Message text is shown as is, and the user
										// stays on the form to retry.
										final String Message = parser.getValue(e, "Message");
										runOnUiThread(new Runnable() {
											public void run() {
												try {
													dialog1.dismiss();
													new AlertDialog.Builder(Geographic_DetailsUpdate.this)
															.setTitle(getResources().getString(R.string.Update_Geographic_Details))
															.setMessage(Message)
															.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
																// OK only closes the dialog; the form keeps its
																// entered values.
																public void onClick(DialogInterface dialog, int which) {
																}
															}).show();
												} catch (Exception e) {
													Log.d("Exception", e.getMessage());
												}
											}
										});
									}
								} else {
									// This branch is reached when there is no reply or it has no
									// UpdateProfile element.
									runOnUiThread(new Runnable() {
										public void run() {
											try {
												dialog1.dismiss();
												myDialog = new ProgressDialog(Geographic_DetailsUpdate.this);
												myDialog.dismiss();
												// Fallback dialog with a generic failure text,
												// titled with the Create_Profile string rather than
												// the update title.
												new AlertDialog.Builder(Geographic_DetailsUpdate.this)
														.setTitle(getResources().getString(R.string.Create_Profile))
														.setMessage(getResources().getString(R.string.Operation_failed))
														.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int which) {
															}
														}).show();
											} catch (Exception e) {
												Log.d("Exception", e.getMessage());
											}
										}
									});
								}
							}
						});
						t.start();
					} else {
						// With no active network, no dialog is shown and no request is sent.
						Toast.makeText(Geographic_DetailsUpdate.this, getResources().getString(R.string.No_internet_connection),
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or other result leaves the current country label as it is.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			try {
				String Contryname = data.getStringExtra(CountrycodeActivity.RESULT_CONTRYNAME);

				byte[] byteflag = data.getByteArrayExtra(CountrycodeActivity.RESULT_CONTRYFLAG);
				// If the flag extra is absent, byteflag.length throws before setText runs, and the
				// empty catch keeps the previous country on screen.
				Bitmap bitmap = BitmapFactory.decodeByteArray(byteflag, 0, byteflag.length);
				BitmapDrawable d = new BitmapDrawable(bitmap);
				txt_Countryname.setText(Contryname);
				Drawable img = getResources().getDrawable(R.drawable.triangle);
				// The decoded flag becomes the start-side drawable and replaces any drawable
				// already on the label.
				txt_Countryname.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
			}catch(Exception e){

			}
		}
	}
	/**
	 * Returns true whenever getActiveNetworkInfo returns any object; it does not check the
	 * network's connected state.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
	
}
