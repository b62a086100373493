/*
 * Edits the signed-in user's profile name and picture. onCreate reads the user record from DB,
 * loads the stored picture through Sync or falls back to a bundled drawable, and fills in the name
 * field. The camera and gallery buttons start activities whose results arrive in onActivityResult,
 * which replaces the shared bit field and previews a scaled copy. Saving hands bit and the entered
 * name, with the user id, to Sync's updateProfile task.
 */
package com.soldavex.mypoint.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.IOException;

public class Profile extends AppCompatActivity {
    EditText editText_profile_customer_name;
    ImageView imageView_profile_image;
    Button button_profile_capture,button_profile_galary,button_profile_save;
    DB db;
    Alert alert;
    /**
     * The picture to be saved; it is set in onCreate and replaced by each camera or gallery
     * result.
     */
    Bitmap bit;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
     */
    public static final int CAMERA_REQUEST = 1888;
    public static final int GALLERY_REQUEST = 1889;
    public static String fname, Iamge;

    Sync sync;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {




        // The camera returns a bitmap in the data extra; this branch checks RESULT_OK itself
        // because it runs before the general check below.
        if(requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {

            bit = (Bitmap) data.getExtras().get("data");
            // Only the preview is scaled to 150 by 200 without filtering; bit keeps the unscaled
            // image that save sends.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bit,150,200,false);
            imageView_profile_image.setImageBitmap(resizedBitmap);

        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The switch has no camera case, so a camera result already handled above passes through
        // untouched.
        switch (requestCode) {
            case GALLERY_REQUEST:

                Uri selectedImage = data.getData();
                try {
                    bit = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bit,150,200,false);
                    imageView_profile_image.setImageBitmap(resizedBitmap);
                } catch (IOException e) {
                    // A failed read is only logged; bit and the preview keep their earlier values.
                    Log.i("TAG", "Some exception " + e);
                }
                break;
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        editText_profile_customer_name=findViewById(R.id.editText_profile_customer_name);
        imageView_profile_image=findViewById(R.id.imageView_profile_image);
        button_profile_capture=findViewById(R.id.button_profile_capture);
        button_profile_galary=findViewById(R.id.button_profile_galary);
        button_profile_save=findViewById(R.id.button_profile_save);

        sync=new Sync(this);
        db=new DB(this);
        alert=new Alert(this);

        System.out.println("@@@@@@@@@@ :"+ db.getUser().getImage());

        // A stored image path is loaded from storage through Sync; otherwise bit gets the default
        // drawable and the view keeps its layout image.
        if(db.getUser().getImage()!=null) {

            bit = sync.loadImageFromStorage(db.getUser().getImage());
            imageView_profile_image.setImageBitmap(bit);


        }else{
            bit = BitmapFactory.decodeResource(getResources(), R.drawable.userlogin);

        }
        editText_profile_customer_name.setText(db.getUser().getName());

        button_profile_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING",  1);

                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
        });

        button_profile_galary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
            }
        });



        button_profile_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog=null;

                System.out.println("@@@@@@@@@@@@@@ 1:"+bit);
                // bit is set in onCreate, so this runs only if an earlier load left it null.
                if(bit==null){
                    bit = BitmapFactory.decodeResource(getResources(), R.drawable.userlogin);
                }
                System.out.println("@@@@@@@@@@@@@@ 2:"+bit);
                // An empty name shows a warning and nothing is sent.
                if(editText_profile_customer_name.getText().toString().isEmpty()) {
                    alert.CustomAlert1("Enter profile name", "", R.drawable.warning, Profile.this);

                }else {
                    System.out.println("@@@@@@@@@@@@@@ 3:"+bit);

                    // updateProfile is an inner class of Sync, so it is built on the sync
                    // instance; it receives the user id and the name, along with a null dialog.
                    sync.new updateProfile(bit,Profile.this ,alertDialog).execute(db.getUser().getUserid(),editText_profile_customer_name.getText().toString());
                    System.out.println("@@@@@@@@@@@@@@ 6:"+bit);

                }
            }
        });
    }
}
