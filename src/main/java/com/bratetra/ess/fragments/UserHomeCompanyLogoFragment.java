/*
 * Shows a company logo bitmap on the home screen, or a bundled fallback drawable when no bitmap is
 * given. The bitmap is handed over through newInstance or setCompanyLogoBitmap and is read only in
 * onCreateView, so it must be set before the view is created.
 */
package com.bratetra.ess.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bratetra.ess.R;
import com.bratetra.ess.utilities.Utility;

public class UserHomeCompanyLogoFragment extends Fragment {

    private AppCompatImageView ivCompanyLogo;
    private Bitmap companyLogoBitmap;

    public static UserHomeCompanyLogoFragment newInstance (Bitmap bitmap) {
        UserHomeCompanyLogoFragment logoFragment = new UserHomeCompanyLogoFragment();
        logoFragment.setCompanyLogoBitmap(bitmap);
        return logoFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_home_company_logo,container,false);

        ivCompanyLogo = v.findViewById(R.id.ivHomeCompanyLogo);

        // Without a logo, the fallback drawable is center-cropped and no padding is added.
        if(companyLogoBitmap == null) {
            ivCompanyLogo.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.company_logo_alt));
            ivCompanyLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            try {
                // A bitmap up to 1000 pixels on each side is shown as is. A larger one, for
                // example 1200 by 800, goes through Utility.letterboxBitmap with a 1000 by 1000
                // target.
                if (companyLogoBitmap.getWidth() <= 1000 && companyLogoBitmap.getHeight() <= 1000) {
                    ivCompanyLogo.setImageBitmap(companyLogoBitmap);

                } else {
                    Bitmap rawBitmap = Utility.letterboxBitmap(companyLogoBitmap, 1000, 1000);
                    ivCompanyLogo.setImageBitmap(rawBitmap);
                }

                // The padding (100 pixels left and right, 40 top and bottom) applies only to a
                // supplied logo.
                ivCompanyLogo.setPadding(100, 40, 100, 40);
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return v;
    }

    public void setCompanyLogoBitmap(Bitmap companyLogoBitmap) {
        this.companyLogoBitmap = companyLogoBitmap;
    }
}
