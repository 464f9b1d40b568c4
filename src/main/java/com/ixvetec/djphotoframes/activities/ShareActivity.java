/*
 * Previews a saved image whose file path arrives as the "SAVE" extra, then hands that path to an
 * AppUtils share helper chosen by the tapped button. The path read in onCreate is kept in
 * savedPath so the click handler can use it later.
 */
package com.ixvetec.djphotoframes.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixvetec.djphotoframes.R;
import com.ixvetec.djphotoframes.image.AppUtils;

public class ShareActivity extends AppCompatActivity {
    String savedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        savedPath = getIntent().getStringExtra("SAVE");
        ((ImageView) findViewById(R.id.share_img)).setImageBitmap(BitmapFactory.decodeFile(savedPath));
    }

    public void onShare(View view) {
        switch (view.getId()) {
            case R.id.whatsapp:
                AppUtils.shareToWhatsapp(this, savedPath, view, "image/*");
                break;
            case R.id.facebook:
                AppUtils.shareToFacebook(this, savedPath, view, "image/*");
                break;
            case R.id.instagram:
                AppUtils.shareToInstagram(this, savedPath, view, "image/*");
                break;
            case R.id.more:
                AppUtils.shareImage(this, savedPath, null, "image/*");
                break;
        }
    }
}
