// Stand-in for the image cropper the app ships as com.immu.cropper (the Android-Image-Cropper API),
// not the library itself: only the members this app calls. It crops nothing: it shows the image and a Crop button that hands the same image back as the
// result. Back cancels.
package com.immu.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CropImageActivity extends Activity {

    private Uri source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        if (source != null) {
            imageView.setImageURI(source);
        }
        root.addView(imageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra(CropImage.EXTRA_SOURCE, source);
                // The output URI is the source URI itself; the library writes the cropped image to
                // a new file and hands back that file's URI.
                result.putExtra(CropImage.EXTRA_RESULT, source);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        root.addView(cropButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
