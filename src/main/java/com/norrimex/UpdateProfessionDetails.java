/*
 * Lets the user view and change their profession, speciality and registration number. onCreate
 * fills the three fields from the first row the local profile store returns, and remembers the
 * stored email for the save request. Tapping profession or speciality opens a single-choice dialog
 * over a fixed list of names. The next button sends all four values to the server on a worker
 * thread and reads an XML reply. On success, the values the server echoes back are written to the
 * local store and the screen closes; otherwise a dialog on the UI thread reports the server
 * message or a generic error.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdateProfessionDetails extends AppCompatActivity
{
	Toolbar toolbar;
	/**
	 * Progress dialog for the save request, created on the UI thread; the worker thread only
	 * dismisses it through runOnUiThread, never directly.
	 */
	ProgressDialog dialog1;
	TextView									txt_speciality,txt_profession;
	String										title = "",fullname = "", dob = "", email = "", mob_code = "", mob_number = "", confirm_password = "", path = "", speciality_text = "", profession_text = "",from="",spec="",prof="",region_number="",Social_Name="",Social_Id="",Social_Uname="",Social_Picture="",Social_Birthday="",Social_Address="";
	String										user_type	= "";
	EditText reg_no;
	byte test[];
	RelativeLayout btn_next;
	/**
	 * Base address of the update endpoint; the click handler appends the query string to it for
	 * each save.
	 */
	String CreateProfileURL=ServerHost.getHost()+"/app-services/account/CreateProfile/Update/update_profession.aspx";
	private final Handler						handler		= new Handler();
	private Drawable							oldBackground	= null;
	private int									currentColor	= 0xFF666666;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
			setContentView(R.layout.update_profession_details);
			Window window = getWindow();
			// Drawing system bar backgrounds must be enabled, and translucent status cleared, for
			// setStatusBarColor to have any visible effect.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor((R.color.status_bar_2)));
			toolbar = (Toolbar) findViewById(R.id.app_bar);
			ButterKnife.bind(this);
			setSupportActionBar(toolbar);
			getSupportActionBar().setTitle(getResources().getString(R.string.Update_Professional_Details));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		  txt_speciality     = (TextView) findViewById(R.id.spin_speciality);
			txt_profession = (TextView) findViewById(R.id.spin_profession);
			reg_no=(EditText)findViewById(R.id.et_reg_no);
			btn_next	= (RelativeLayout) findViewById(R.id.btn_next);
		    // A transparent background lets the layout behind the toolbar show through the action
		    // bar.
		    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		ProfileDBAdapter profileDBAdapter	= new ProfileDBAdapter(UpdateProfessionDetails.this);
		profileDBAdapter.Open();

		Cursor cursor = profileDBAdapter.fetchallProfileDetails();
		// Fields are filled only when the store returns at least one row; with no row the views
		// stay blank and uemail keeps its empty default, so the request then sends an empty email
		// parameter.
		if (cursor != null &&cursor.getCount()!=0) {

			String str_profession = cursor.getString(cursor
					.getColumnIndex("profession"));
			String str_speciality = cursor
					.getString(cursor
							.getColumnIndex("speciality"));
			String str_docregno = cursor
					.getString(cursor.getColumnIndex("doctorregno"));
			// Kept in a field because the worker thread reads it later to tell the server whose
			// profile to update; it is not shown on screen.
			uemail = cursor
					.getString(cursor.getColumnIndex("email"));
			txt_speciality.setText(str_speciality);
			txt_profession.setText(str_profession);
			reg_no.setText(str_docregno);

		}

		cursor.close();
		profileDBAdapter.close();
		btn_next.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Only profession is required; an empty speciality or registration number is sent
				// as an empty parameter.
				if (txt_profession.getText().toString().equals(""))
				{
					Toast.makeText(UpdateProfessionDetails.this, getResources().getString(R.string.Please_select_your_profession), Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (isNetworkAvailable())
					{
						dialog1 = new ProgressDialog(UpdateProfessionDetails.this);
						dialog1.setMessage(getResources().getString(R.string.Updating_your_profession_details));
						// Back or an outside tap cannot close the dialog, so Cancel is the only
						// way to hide it; Cancel only dismisses the dialog, and the worker thread
						// still runs and may later close the screen or show an alert.
						dialog1.setCancelable(false);
						dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								try
								{
									dialog.dismiss();

								}
								catch (Exception ex)
								{

								}
							}
						});
						if (dialog1==null)
						{
							dialog1 = ProgressDialog.show(UpdateProfessionDetails.this, getResources().getString(R.string.PLEASE_WAIT), getResources().getString(R.string.Updating_your_profile), true);

						}
						dialog1.show();
						// The request runs off the main thread because Android rejects network
						// access there; every view change after it goes back through
						// runOnUiThread.
						new Thread(new Runnable() {

							public void run()
							{

								try
								{
									XMLParser parser = new XMLParser();
									// Each value is URL-encoded before it is appended, so spaces
									// become plus signs and commas become %2C. For example,
									// "Oncology, Radiation" is sent as
									// speciality=Oncology%2C+Radiation.
									String url = CreateProfileURL+"?profession_spin="+URLEncoder.encode(txt_profession.getText().toString())+"&speciality="+URLEncoder.encode(txt_speciality.getText().toString())+"&docregno="+URLEncoder.encode(reg_no.getText().toString())
									+"&email="+URLEncoder.encode(uemail);
									Log.d("asv",url);
									String xml = parser.getXmlFromUrl(url); // getting XML from URL
									Document doc = parser.getDomElement(xml); // getting DOM element


									// The reply must contain an UpdateProfile element, and only
									// the first one is read; a reply without it counts as a failed
									// operation, not as a connection error.
									NodeList nl = doc.getElementsByTagName("UpdateProfile");

									if(nl.getLength()!=0){

										Element c = (Element) nl.item(0);
										String	Status= parser.getValue(c, "Sucess");
										// The flag is compared after trimming and is
										// case-sensitive: " True\n" counts as success, "true" does
										// not and falls through to the server message.
										if(Status.trim().equals("True"))
										{
											String	UserProfileID= parser.getValue(c, "UserProfileID");
											String	UserSpeciality= parser.getValue(c, "UserSpeciality");
                                            String	UserProfession= parser.getValue(c, "UserProfession");
                                            String	UserDocRegNO= parser.getValue(c, "UserDocRegNO");

											// The local row is updated with the values the server
											// sends back, not the ones typed on screen, so the
											// stored profile matches what the server accepted.
											ProfileDBAdapter profileDBAdapter	= new ProfileDBAdapter(UpdateProfessionDetails.this);
											profileDBAdapter.Open();
											profileDBAdapter.updateProfessionalDetails(UserProfileID,UserProfession,UserSpeciality,UserDocRegNO);
											profileDBAdapter.close();
											runOnUiThread(new Runnable() {

                                                public void run() {
                                                    try {
                                                        dialog1.dismiss();
                                                        // Closing the screen returns the user to whatever
                                                        // screen opened it, which then sees the updated
                                                        // local row.
                                                        finish();
                                                    }catch(Exception ex){

                                                    }
                                                }
                                                });
										}
									else
									{
										// Declared final so the UI-thread runnable below can
										// capture it; the server's own text is shown as given.
										final String	Message= parser.getValue(c, "Message");
										runOnUiThread(new Runnable() {

											public void run()
											{
												try
												{
													dialog1.dismiss();
													new AlertDialog.Builder(UpdateProfessionDetails.this)
															.setTitle(getResources().getString(R.string.Update_Professional_Details))
															.setMessage(Message)
															.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int which) {
																}
															})
															.show();

												}
												catch (Exception ex)
												{
													Log.d("Exception", ex.getMessage());
												}
											}
										});
									}

									} else
									{
										runOnUiThread(new Runnable()
										{

											public void run()
											{
												try
												{
													dialog1.dismiss();

													new AlertDialog.Builder(UpdateProfessionDetails.this)
															.setTitle(getResources().getString(R.string.Update_Professional_Details))
															.setMessage(getResources().getString(R.string.Operation_failed))
															.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int which) {
																}
															})
															.show();

												}
												catch (Exception ex)
												{
													Log.d("Exception", ex.getMessage());
												}
											}
										});
											}


								}

								 catch (Exception e) {

									runOnUiThread(new Runnable() {

										public void run() {
											try {
												dialog1.dismiss();
												// Not cancelable, so the user must press OK to close
												// the message.
												new AlertDialog.Builder(UpdateProfessionDetails.this)
														.setCancelable(false)
														.setTitle(getResources().getString(R.string.Update_Professional_Details))
														.setMessage(getResources().getString(R.string.Please_connectivity))
														.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int which) {
															}
														})
														.show();
											} catch (Exception ex) {
											}
										}
									});
								 }

							}
						}).start();

					}
					else
					{
						Toast.makeText(UpdateProfessionDetails.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// The dialog's item index points into this array, not into speciality_list. Because
		// speciality_list has a blank entry first, speciality_items[0] equals speciality_list[1].
		final CharSequence[] speciality_items = { "General primary care", "Addiction Medicine", "Allergy/Immunology", "Anesthesiology", "Cardiology", "Clinical psychology","Critical Care Medicine","Dermatology","Diabetes","Emergency medicine","Endocrinology","Epidemiology","Family practice","Gastroenterology","Gerontology","Hematology","HIV/AIDS","Immunology","Infectious diseases","Internal medicine","Interventional Cardiology","Medical Genetics","Microbiology","Nephrology","Neurology","Neurosurgery","Nutrition","Obstetrics-gynecology","Occupational medicine","Oncology","Oncology, Gynecologic","Oncology, Hematology","Oncology, Radiation","Oncology, Surgical","Ophthalmology","Orthopaedics","Otorhinolaryngology","Pain Management","Pathology","Pediatrics","Psychiatry","Public Health","Pulmonology","Radiology","Reproductive Medicine","Rheumatology","Sports Medicine","Surgery","Surgery, cardiothoracic","Surgery, plastic","Surgery, vascular","Transplantation","Urology","Women`s Health","Other {physician}","Other {non-physician}","Medical Director","Other Health Management","Medical Student" };

		speciality_list = new ArrayList<String>();


		speciality_list.add("");
		speciality_list.add("General primary care");
		speciality_list.add("Addiction Medicine");
		speciality_list.add("Allergy/Immunology");
		speciality_list.add("Anesthesiology");
		speciality_list.add("Cardiology");
		speciality_list.add("Clinical psychology");
		speciality_list.add("Critical Care Medicine");
		speciality_list.add("Dermatology");
		speciality_list.add("Diabetes");
		speciality_list.add("Emergency medicine");
		speciality_list.add("Endocrinology");
		speciality_list.add("Epidemiology");
		speciality_list.add("Family practice");
		speciality_list.add("Gastroenterology");
		speciality_list.add("Gerontology");
		speciality_list.add("Hematology");
		speciality_list.add("HIV/AIDS");
		speciality_list.add("Immunology");
		speciality_list.add("Infectious diseases");
		speciality_list.add("Internal medicine");
		speciality_list.add("Interventional Cardiology");
		speciality_list.add("Medical Genetics");
		speciality_list.add("Microbiology");
		speciality_list.add("Nephrology");
		speciality_list.add("Neurology");
		speciality_list.add("Neurosurgery");
		speciality_list.add("Nutrition");
		speciality_list.add("Obstetrics-gynecology");
		speciality_list.add("Occupational medicine");
		speciality_list.add("Oncology");
		speciality_list.add("Oncology, Gynecologic");
		speciality_list.add("Oncology, Hematology");
		speciality_list.add("Oncology, Radiation");
		speciality_list.add("Oncology, Surgical");
		speciality_list.add("Ophthalmology");
		speciality_list.add("Orthopaedics");
		speciality_list.add("Otorhinolaryngology");
		speciality_list.add("Pain Management");
		speciality_list.add("Pathology");
		speciality_list.add("Pediatrics");
		speciality_list.add("Psychiatry");
		speciality_list.add("Public Health");
		speciality_list.add("Pulmonology");
		speciality_list.add("Radiology");
		speciality_list.add("Reproductive Medicine");
		speciality_list.add("Rheumatology");
		speciality_list.add("Sports Medicine");
		speciality_list.add("Surgery");
		speciality_list.add("Surgery, cardiothoracic");
		speciality_list.add("Surgery, plastic");
		speciality_list.add("Surgery, vascular");
		speciality_list.add("Transplantation");
		speciality_list.add("Urology");
		speciality_list.add("Women`s Health");
		speciality_list.add("Other {physician}");
		speciality_list.add("Other {non-physician}");
		speciality_list.add("Medical Director");
		speciality_list.add("Other Health Management");
		speciality_list.add("Medical Student");



		// Dropdown adapter over speciality_list whose blank entry at position 0 cannot be picked,
		// because isEnabled returns false for it; every other position is enabled and drawn in
		// black.
		specadapter = new ArrayAdapter<String>(this, R.layout.speciality, speciality_list)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				View view = super.getDropDownView(position, convertView, parent);
				TextView tv = (TextView) view;
				// the blank first entry is shown as a grey hint
				if (position == 0)
				{
					tv.setTextColor(Color.GRAY);
				}
				else
				{
					tv.setTextColor(Color.BLACK);
				}
				return view;
			}

			@Override
			public boolean isEnabled(int position)
			{
				// Only position 0 is disabled, so the blank hint can never become a selection.
				return position != 0;
			}
		};
		specadapter.setDropDownViewResource(R.layout.speciality);
		txt_speciality.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfessionDetails.this);
				builder.setTitle(getResources().getString(R.string.Choose_your_speciality))
						.setSingleChoiceItems(speciality_items, -1, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								// Choosing an item writes its text straight into the field and
								// closes the dialog; nothing is saved until the next button is
								// pressed.
								txt_speciality.setText(speciality_items[item].toString());
								dialog.dismiss();
							}

						});


				builder.create().show();
			}
		});
		// Same layout as the speciality lists: the dialog indexes this array, and because
		// profession_list starts with a blank entry, profession_items[0] equals
		// profession_list[1].
		final CharSequence[] profession_items = { "Physician", "Nurse practitioner", "Physician assistant", "Podiatrist", "Chiropractor", "Pharmacist", "Dentist", "Registered nurse", "Medical student", "Nurse Anesthetist", "Nurse Midwife", "LPN-LVN", "Nutritionist-dietitian", "Physical therapist", "Psychologist", "Rehab specialist", "Social worker", "Paramedic-EMT", "Technician", "Other medical-clinical", "Optometrists" };

		profession_list = new ArrayList<String>();


		profession_list.add("");
		profession_list.add("Physician");
		profession_list.add("Nurse practitioner");
		profession_list.add("Physician assistant");
		profession_list.add("Podiatrist");
		profession_list.add("Chiropractor");
		profession_list.add("Pharmacist");
		profession_list.add("Dentist");
		profession_list.add("Registered nurse");
		profession_list.add("Medical student");
		profession_list.add("Nurse Anesthetist");
		profession_list.add("Nurse Midwife");
		profession_list.add("LPN-LVN");
		profession_list.add("Nutritionist-dietitian");
		profession_list.add("Physical therapist");
		profession_list.add("Psychologist");
		profession_list.add("Rehab specialist");
		profession_list.add("Social worker");
		profession_list.add("Paramedic-EMT");
		profession_list.add("Technician");
		profession_list.add("Other medical-clinical");
		profession_list.add("Optometrists");



		// Built like the speciality adapter: the blank first entry cannot be picked and the rest
		// are drawn in black.
		proadapter = new ArrayAdapter<String>(this, R.layout.profession, profession_list)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				View view = super.getDropDownView(position, convertView, parent);
				TextView tv = (TextView) view;
				// the blank first entry is shown as a grey hint
				if (position == 0)
				{
					tv.setTextColor(Color.GRAY);
				}
				else
				{
					tv.setTextColor(Color.BLACK);
				}
				return view;
			}

			@Override
			public boolean isEnabled(int position)
			{
				return position != 0;
			}
		};
		proadapter.setDropDownViewResource(R.layout.profession);


		txt_profession.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfessionDetails.this);
				builder.setTitle(getResources().getString(R.string.Choose_your_profession))
						.setSingleChoiceItems(profession_items, -1, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								txt_profession.setText(profession_items[item].toString());
								dialog.dismiss();
							}

						});


				builder.create().show();
			}
		});


	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// The toolbar's up arrow opens the account screen and then runs the back action, which
			// finishes this screen, so the user lands on a new account screen rather than the
			// previous one.
			case android.R.id.home:
				Intent mIntent =new Intent(this,MyAccount.class);
				startActivity(mIntent);
				super.onBackPressed();
				// Returns false even after handling the up arrow; any other menu item also returns
				// false without doing anything.
				return false;

		}
		return false;
	}
	ArrayList<String> profession_list;
	ArrayList<String> speciality_list;
	ArrayAdapter<String> proadapter;
	ArrayAdapter<String> specadapter;
	/**
	 * Email read from the local profile in onCreate; empty until a row is found.
	 */
	String uemail="";
private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// True as soon as the system reports any active network; a network that is reported but
		// unusable is caught later by the worker's exception handler, which shows the connectivity
		// message.
		return activeNetworkInfo != null;
	}
}
