/*
 * Registers an account from a username and password pair. Only the account fields are read on
 * save. The shop section is hidden at start, and the other customer and shop views are bound but
 * not read here. The save handler checks the inputs in turn. When all checks pass, it sends the
 * username, the password, the mobile number and pin held as statics by FirstFrame, and the type
 * from the launching intent to Sync's customerAccountMobileUpdate task.
 */
package com.soldavex.mypoint.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class Register extends AppCompatActivity {
    /**
     * type comes from the launching intent and pin from FirstFrame when the screen is created.
     */
    String type,pin;

    EditText editTextCustomerName,editTextCustomerAddress,editTextCustomerMobile,editTextCustomerTelephone,editTextCustomerEmail,editTextNIC,
            editTextCustomerAccountUsername,editTextCustomerAccountPassword,editTextCustomerAccountConPassword,
            editTextShopName,editTextShopTel1,editTextShopTel2,editTextShopAddress,editTextShopEmail, editTextShopWeb,editTextShopComission;

    LinearLayout LinearLayout_customer_reg,LinearLayout_shop_reg;

    RadioButton radioButtonCustomerMale,radioButtonCustomerFemale;

    Button buttonCustomerPhoto,buttonCustomerGalary,buttonRegistrationSave,
            buttonShopImgPhoto,buttonShopImgGalary;

    ImageView imageViewCustomerImg,imageViewShopImg;
    Sync sync;
    Alert alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Copied once here, so FirstFrame must have set s before this activity starts; later
        // changes are not seen.
        pin=FirstFrame.s;

        editTextCustomerName=findViewById(R.id.editTextCustomerName);
        editTextCustomerAddress=findViewById(R.id.editTextCustomerAddress);
        editTextCustomerMobile=findViewById(R.id.editTextCustomerMobile);
        editTextCustomerTelephone=findViewById(R.id.editTextCustomerTelephone);
        editTextCustomerEmail=findViewById(R.id.editTextCustomerEmail);
        editTextNIC=findViewById(R.id.editTextNIC);
        radioButtonCustomerMale=findViewById(R.id.radioButtonCustomerMale);
        radioButtonCustomerFemale=findViewById(R.id.radioButtonCustomerFemale);

        buttonCustomerPhoto=findViewById(R.id.buttonCustomerPhoto);
        buttonCustomerGalary=findViewById(R.id.buttonCustomerGalary);
        imageViewCustomerImg=findViewById(R.id.imageViewCustomerImg);
        editTextCustomerAccountUsername=findViewById(R.id.editTextCustomerAccountUsername);
        editTextCustomerAccountPassword=findViewById(R.id.editTextCustomerAccountPassword);
        editTextCustomerAccountConPassword=findViewById(R.id.editTextCustomerAccountConPassword);
        buttonRegistrationSave=findViewById(R.id.buttonRegistrationSave);

        editTextShopName=findViewById(R.id.editTextShopName);
        editTextShopTel1=findViewById(R.id.editTextShopTel1);
        editTextShopTel2=findViewById(R.id.editTextShopTel2);
        editTextShopAddress=findViewById(R.id.editTextShopAddress);
        editTextShopEmail=findViewById(R.id.editTextShopEmail);
        editTextShopWeb=findViewById(R.id.editTextShopWeb);
        editTextShopComission=findViewById(R.id.editTextShopComission);
        buttonShopImgPhoto=findViewById(R.id.buttonShopImgPhoto);
        buttonShopImgGalary=findViewById(R.id.buttonShopImgGalary);
        imageViewShopImg=findViewById(R.id.imageViewShopImg);

        LinearLayout_customer_reg=findViewById(R.id.LinearLayout_customer_reg);
        LinearLayout_shop_reg=findViewById(R.id.LinearLayout_shop_reg);

        // Only the customer section shows; nothing in this class makes the shop section visible.
        LinearLayout_shop_reg.setVisibility(View.GONE);

        sync = new Sync(this);
        alert= new Alert(this);

        // Null if the intent carries no type extra; it is passed on unchanged.
        type= getIntent().getStringExtra("type");

        // Every value is read from the views at click time, so edits made after onCreate are
        // included.
        buttonRegistrationSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String password=editTextCustomerAccountPassword.getText().toString();
                String userName=editTextCustomerAccountUsername.getText().toString();
                String conpassword=editTextCustomerAccountConPassword.getText().toString();
                // Read at click time, unlike pin, so it reflects FirstFrame's current value.
                String mobileNo= FirstFrame.mobile_no;

                // Checks stop at the first failure, which shows a warning and sends nothing; text
                // is not trimmed, so a single space counts as filled in.
                if(editTextCustomerAccountUsername.getText().toString().isEmpty()) {
                    alert.CustomAlert1("Enter username ", "OK", R.drawable.warning, Register.this);
                }else if(editTextCustomerAccountPassword.getText().toString().isEmpty()) {
                    alert.CustomAlert1("Enter password ", "OK", R.drawable.warning, Register.this);
                }else if(editTextCustomerAccountConPassword.getText().toString().isEmpty()) {
                    alert.CustomAlert1("Enter confirm password ", "OK", R.drawable.warning, Register.this);
                }else if(!editTextCustomerAccountConPassword.getText().toString().equals(editTextCustomerAccountPassword.getText().toString())) {
                    alert.CustomAlert1("Password not match ", "OK", R.drawable.warning, Register.this);

                }else {
                    //username mobile password pin type
                    sync.new customerAccountMobileUpdate(Register.this).execute(userName, mobileNo, password, pin,type);
                }

            }
        });




    }
}
