/*
 * Sends a plain-text share through a chooser, where the text is the mf_share_scheme string filled
 * with the scheme name and a page link built from the scheme id.
 */
package com.ralvivo.mf.utils;

import android.app.Activity;
import android.content.Intent;

import com.bratetra.ess.R;

/**
 * Shares a scheme as text: its name and its page on the module's site.
 */
public class ShareUtils {

    public static void shareScheme(Activity activity, String schemeId, String schemeName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.mf_share_scheme, schemeName,
                "https://invest-app.example/scheme/" + schemeId));
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.mf_share)));
    }
}
