/*
 * Compares the typed code with the one DB keeps. On a match it opens Register, passing on the
 * "type" extra this screen was started with; otherwise it shows an alert and stays.
 */
package com.soldavex.mypoint.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Checks the code from the SMS against the one DB saved, then opens Register with the account's
 * "type" extra.
 */
public class MobileTest extends AppCompatActivity {
    EditText editTextMobileCode;
    Button buttonMobileCode;
    DB db;
    Alert alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_test);

        editTextMobileCode = findViewById(R.id.editTextMobileCode);
        buttonMobileCode = findViewById(R.id.buttonMobileCode);
        db = new DB(this);
        alert = new Alert(this);

        buttonMobileCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact match with no trimming, so a stray space fails; if DB has no code,
                // equals(null) is false.
                if (editTextMobileCode.getText().toString().equals(db.getCode())) {
                    Intent intent = new Intent(MobileTest.this, Register.class);
                    // The extra is read at click time and passed on unchanged, null included.
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    startActivity(intent);
                } else {
                    alert.CustomAlert1("The code is not correct", "OK", R.drawable.warning, MobileTest.this);
                }
            }
        });
    }
}
