/*
 * A text view that shows a formatted footer string from resources and opens a web page when
 * tapped. init fills the text from an HTML string resource, with a version value as its argument,
 * and registers the view as its own click listener. onClick starts a view intent and, when no app
 * can open it, falls back to a short toast and a log entry.
 */
package com.bratetra.ess.customClasses;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;

public class FooterTextView extends AppCompatTextView implements View.OnClickListener {
    private Context context;

    public FooterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.init();
    }

    private void init(){
        this.setText(Html.fromHtml(context.getString(R.string.powered_by_version_systems_pvt_ltd, "23.5.11")));
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.browserNotFond, Toast.LENGTH_SHORT).show();
            Log.e("NotFoundException", "onClick: "+e);
        }
    }
}
