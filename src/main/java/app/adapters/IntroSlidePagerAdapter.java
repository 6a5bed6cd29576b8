/*
 * Feeds a ViewPager with intro slide fragments built ahead of time, returning the list entry for
 * each page. The behavior flag is passed straight to FragmentPagerAdapter.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bratetra.ess.fragments.IntroSlideFragment;

import java.util.List;

public class IntroSlidePagerAdapter extends FragmentPagerAdapter {

    List<IntroSlideFragment> slides;

    public IntroSlidePagerAdapter(FragmentManager fm, int behavior, List<IntroSlideFragment> slides) {
        super(fm, behavior);
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when its fragment manager holds no fragment for the page yet.
        return slides.get(position);
    }
}
