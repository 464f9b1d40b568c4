/*
 * Start screen: one button checks storage permission and then starts image picking through
 * AppUtils, and another opens CreationImage. When a picked image comes back, its URI is forwarded
 * to EditorActivity with "POS" set to 0.
 */
package com.ixvetec.djphotoframes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixvetec.djphotoframes.R;
import com.ixvetec.djphotoframes.image.AppUtils;

public class MainActivity extends AppCompatActivity {
    /**
     * Only results tagged with this request code are treated as a picked image in
     * onActivityResult.
     */
    private static final int PICK_IMAGE_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
    }

    public void onPick(View view) {
        // The picker starts only when the permission check returns true; otherwise the tap does
        // nothing here.
        if (AppUtils.checkStoragePermission(this)) {
            AppUtils.pickImage(this);
        }
    }

    public void onCreations(View view) {
        startActivity(new Intent(this, CreationImage.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other requests are ignored.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, EditorActivity.class);
            intent.setData(data.getData());
            intent.putExtra("POS", 0);
            startActivity(intent);
        }
    }
}
