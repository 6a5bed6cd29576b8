/*
 * Shows the partner contact held in AppSession.partnerDetails and turns its phone number and
 * e-mail into dial and compose actions. onCreate copies the session value into a field and closes
 * straight away when it is null, so onClick can use the field without a check. Both actions hand
 * the raw text to the system as a tel: or mailto: URI.
 */
package com.ralvivo.mf.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.UserProfileModel;
import com.ralvivo.mf.session.AppSession;

/**
 * The contact of the user's partner (the broker of their MF profile, AppSession.partnerDetails):
 * its name, phone and e-mail; tapping the phone dials it, tapping the e-mail writes to it.
 */
public class PartnerContactDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate and read again in onClick to build the tel: and mailto: URIs.
     */
    private UserProfileModel.BrokerDetail partner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_partner_contact_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.mf_partner_contact);

        partner = AppSession.partnerDetails;
        if (partner == null) {
            finish();
            // The return stops the views from being filled with a null partner after finish is
            // called.
            return;
        }
        ((TextView) findViewById(R.id.tvMfPartnerName)).setText(partner.getName());
        TextView phone = findViewById(R.id.tvMfPartnerPhone);
        phone.setText(partner.getContactNo());
        phone.setOnClickListener(this);
        TextView email = findViewById(R.id.tvMfPartnerEmail);
        email.setText(partner.getEmailAddress());
        email.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvMfPartnerPhone) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + partner.getContactNo())));
        } else if (view.getId() == R.id.tvMfPartnerEmail) {
            // ACTION_SENDTO with a mailto: URI opens a mail app addressed to the partner.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + partner.getEmailAddress())));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the up press as handled without passing it to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
