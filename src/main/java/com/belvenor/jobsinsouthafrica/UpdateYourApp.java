package com.belvenor.jobsinsouthafrica;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells the user a newer version is out (the "version_name" extra) and opens the app's store page.
 */
public class UpdateYourApp extends AppCompatActivity {

    TextView txtVersion;
    Button btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);

        txtVersion = findViewById(R.id.text_version);
        btnUpdate = findViewById(R.id.button_update);

        String versionName = getIntent().getStringExtra("version_name");
        txtVersion.setText("A new version " + versionName + " is available");

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });
    }
}
