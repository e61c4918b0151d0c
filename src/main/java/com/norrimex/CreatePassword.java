/*
 * Collects the sign-up form, checks it, and hands every value to SelectProfession in one extras
 * bundle before finishing itself. onCreate binds the views and refills them when the launching
 * intent carries extras. Tapping the photo asks another app for an image under request code 1, and
 * onActivityResult shows the returned image scaled down. Next runs the checks in a fixed order and
 * then encodes whatever bitmap the ImageView holds as PNG bytes. The keys written at Next are the
 * ones read back at the top of onCreate and by ProfessionDetails.createProfile.
 */
package com.norrimex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Sign-up form. The checked fields go on to SelectProfession; SelectProfession sends them back here
 * when the user returns.
 */
public class CreatePassword extends AppCompatActivity {

    Spinner spin_title;
    EditText et_fullname, et_dob, et_email, et_mob_code, et_mob_number, et_password, et_confirm_password;
    ImageView image_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createpassword);
        getSupportActionBar().setTitle(getResources().getString(R.string.acc_sign_up));

        spin_title = (Spinner) findViewById(R.id.spin_title);
        et_fullname = (EditText) findViewById(R.id.et_fullname);
        et_dob = (EditText) findViewById(R.id.et_dob);
        et_email = (EditText) findViewById(R.id.et_email);
        et_mob_code = (EditText) findViewById(R.id.et_mob_code);
        et_mob_number = (EditText) findViewById(R.id.et_mob_number);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        image_photo = (ImageView) findViewById(R.id.image_photo);

        // Back from SelectProfession: the form is filled again from what was sent there.
        Bundle extras = getIntent().getExtras();
        // Extras are null on a plain launch, so the form keeps its layout values; any key absent
        // from the extras reads as null.
        if (extras != null) {
            String[] titles = getResources().getStringArray(R.array.acc_titles);
            // The title comes back as text and is matched against acc_titles to find its position.
            // With no match the spinner keeps its default, and since the loop has no break, a
            // title listed twice selects its last position.
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].equals(extras.getString("title"))) {
                    spin_title.setSelection(i);
                }
            }
            et_fullname.setText(extras.getString("fullname"));
            et_dob.setText(extras.getString("dob"));
            et_email.setText(extras.getString("email"));
            et_mob_code.setText(extras.getString("mob_code"));
            et_mob_number.setText(extras.getString("mob_number"));
            // Both password fields are filled from confirm_password because that is the only
            // password key sent at Next, and Next sends it only once the two fields are equal.
            et_password.setText(extras.getString("confirm_password"));
            et_confirm_password.setText(extras.getString("confirm_password"));
            byte[] imagebitmap = extras.getByteArray("imagebitmap");
            if (imagebitmap != null) {
                image_photo.setImageBitmap(BitmapFactory.decodeByteArray(imagebitmap, 0, imagebitmap.length));
            }
        }

        image_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });

        Button next = (Button) findViewById(R.id.btn_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failing one is reported; e.g. an
                // empty name with a bad e-mail shows only acc_enter_name. The date of birth and
                // mobile fields are not checked.
                if (et_fullname.getText().toString().trim().equals("")) {
                    Toast.makeText(CreatePassword.this, getResources().getString(R.string.acc_enter_name), Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(et_email.getText().toString().trim()).matches()) {
                    Toast.makeText(CreatePassword.this, getResources().getString(R.string.acc_enter_valid_email), Toast.LENGTH_SHORT).show();
                } else if (et_password.getText().toString().length() < 6) {
                    Toast.makeText(CreatePassword.this, getResources().getString(R.string.acc_password_length), Toast.LENGTH_SHORT).show();
                } else if (!et_password.getText().toString().equals(et_confirm_password.getText().toString())) {
                    Toast.makeText(CreatePassword.this, getResources().getString(R.string.acc_password_mismatch), Toast.LENGTH_SHORT).show();
                } else {
                    // The shown picture, the your_photo placeholder when none was chosen
                    Bitmap bitmap = ((BitmapDrawable) image_photo.getDrawable()).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG ignores the quality value, but the format matters: createProfile
                    // compares the length of these bytes with the PNG encoding of the your_photo
                    // placeholder.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    Bundle bundle = new Bundle();
                    // Marks this screen as the sender; Geographic_Details and ProfessionDetails
                    // send "other" and "prof_details" under the same key when they go back to
                    // SelectProfession.
                    bundle.putString("from", "createpassword");
                    bundle.putByteArray("imagebitmap", stream.toByteArray());
                    bundle.putString("title", spin_title.getSelectedItem().toString());
                    bundle.putString("fullname", et_fullname.getText().toString().trim());
                    bundle.putString("dob", et_dob.getText().toString().trim());
                    bundle.putString("email", et_email.getText().toString().trim());
                    bundle.putString("mob_code", et_mob_code.getText().toString().trim());
                    bundle.putString("mob_number", et_mob_number.getText().toString().trim());
                    bundle.putString("confirm_password", et_confirm_password.getText().toString());
                    // createProfile reads all six social keys and URL-encodes them, so they are
                    // set to empty strings rather than left out.
                    bundle.putString("Social_Name", "");
                    bundle.putString("Social_Id", "");
                    bundle.putString("Social_Uname", "");
                    bundle.putString("Social_Picture", "");
                    bundle.putString("Social_Birthday", "");
                    bundle.putString("Social_Address", "");
                    Intent intent = new Intent(CreatePassword.this, SelectProfession.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This screen leaves the back stack, so coming back to it means a fresh launch
                    // whose extras are read at the top of onCreate.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Any failure here, including a stream that does not decode and so yields a null
            // bitmap, is dropped by the empty catch, and the picture stays as it was.
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // kept small, since the bytes travel on in the intent extras
                image_photo.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 300, 300 * bitmap.getHeight() / bitmap.getWidth(), true));
            } catch (Exception e) {
            }
        }
    }
}
