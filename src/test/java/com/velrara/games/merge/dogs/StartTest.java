package com.velrara.games.merge.dogs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainActivityStarts() {
        DogsMainActivity activity = Robolectric.buildActivity(DogsMainActivity.class).setup().get();
        assertSame(activity, DogsMainActivity.instance);
        assertNotNull(activity.getBannerContainer());
    }
}
