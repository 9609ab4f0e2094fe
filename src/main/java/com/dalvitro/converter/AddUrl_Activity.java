/*
 * Screen that asks for a URL. On send, non-blank input is trimmed, stored in the static
 * Connection1.url, and AdvertisementActivity is started; blank input only shows a toast.
 */
package com.dalvitro.converter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import mtbc.transport.Connection1;

public class AddUrl_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_url);
        final EditText addurl = (EditText) findViewById(R.id.et_url);
        Button getbutton = (Button) findViewById(R.id.btn_send);
        getbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(addurl.getText().toString().trim().length()>0) {
                    // The value is written before startActivity, so it is set when
                    // AdvertisementActivity starts. Surrounding whitespace is dropped, e.g. "  a.b
                    // " becomes "a.b".
                    Connection1.url = addurl.getText().toString().trim();
                    Intent intent = new Intent(AddUrl_Activity.this, AdvertisementActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(AddUrl_Activity.this,"Enter your url",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
