package com.bratetra.ess;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bratetra.ess.activities.IntroActivity;
import com.bratetra.ess.activities.SplashScreenActivity;

import org.junit.Test;

public class StartPathTest extends AppTestBase {

    @Test
    public void firstLaunchShowsTheIntro() {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }
}
