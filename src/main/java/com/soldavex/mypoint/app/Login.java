package com.soldavex.mypoint.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Log-in screen; Sync.Login checks the username and password and opens MainActivity. A first-time
 * user goes on to FirstFrame to verify the mobile number.
 */
public class Login extends AppCompatActivity {
    EditText editTextLoginUsername, editTextLoginPassword;
    Button buttonLogin, buttonLoginFirstTime;
    Sync sync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editTextLoginUsername = findViewById(R.id.editTextLoginUsername);
        editTextLoginPassword = findViewById(R.id.editTextLoginPassword);
        buttonLogin = findViewById(R.id.buttonLogin);
        buttonLoginFirstTime = findViewById(R.id.buttonLoginFirstTime);

        sync = new Sync(this);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No listener: the OK of the "incorrect" alert just closes it.
                sync.new Login(Login.this, null).execute(editTextLoginUsername.getText().toString(), editTextLoginPassword.getText().toString());
            }
        });

        buttonLoginFirstTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Login.this, FirstFrame.class));
            }
        });
    }
}
