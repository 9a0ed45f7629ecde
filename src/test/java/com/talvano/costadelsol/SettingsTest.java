/*
 * Checks that Settings written with save come back through a separate instance read from the
 * "Main" shared preferences. Also checks where the seven-day cache freshness window starts and
 * ends.
 */
package com.talvano.costadelsol;

import android.content.Context;

import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.model.City;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talvano.costadelsol.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Category category(int id, Integer parentId) {
        Category category = new Category();
        category.id = id;
        category.parentId = parentId;
        return category;
    }

    @Test
    public void saveThenLoadOnNextStartKeepsTheChoices() {
        Settings settings = app().getSettings();
        // Robolectric gives each test a new application, so these are the defaults of a first
        // start.
        assertTrue("first start", settings.isFirstRun());
        assertEquals("en", settings.getLanguage());
        City mijas = new City();
        mijas.id = 2;
        settings.setCityChecked(mijas, false);
        settings.setIndustryChecked(category(1, null), false);
        settings.setTagChecked(category(11, 1), false);
        settings.setAdCategoryChecked(category(101, null), false);
        settings.setLanguage("fi");
        settings.setIsFirstRun(false);
        settings.setUsedCoupon(4, 1234L);
        DateTime update = DateTime.now().minusDays(2);
        settings.setLastCacheUpdate(update);
        settings.save();

        // A second instance built straight from the stored preferences, so every value checked
        // below must come through save and load, not from the object set above.
        Settings loaded = Settings.newInstance(app().getBus(), app().getSharedPreferences("Main", Context.MODE_PRIVATE));
        loaded.load();
        assertFalse(loaded.isCityChecked(2, true));
        assertFalse(loaded.isIndustryChecked(1, true));
        assertFalse(loaded.isTagChecked(11));
        assertFalse(loaded.isAdCategoryChecked(101));
        assertEquals("fi", loaded.getLanguage());
        assertFalse(loaded.isFirstRun());
        assertTrue(loaded.isCouponUsed(4));
        // Coupon 1 was never set, so it reads as unused.
        assertFalse(loaded.isCouponUsed(1));
        assertEquals(1234L, loaded.couponTimestamp(4));
        // Compared in milliseconds, so the DateTime's zone does not affect the check.
        assertEquals(update.getMillis(), loaded.getLastCacheUpdate().getMillis());
    }

    @Test
    public void cacheIsFreshForSevenDays() {
        Settings settings = app().getSettings();
        // A new application has no stored update, and that counts as stale.
        assertFalse("never updated", settings.isCacheFresh());
        settings.setLastCacheUpdate(DateTime.now());
        assertTrue(settings.isCacheFresh());
        // Six days and twenty-three hours old is still fresh. The next case, exactly seven days
        // old, is not.
        settings.setLastCacheUpdate(DateTime.now().minusDays(7).plusHours(1));
        assertTrue(settings.isCacheFresh());
        settings.setLastCacheUpdate(DateTime.now().minusDays(7));
        assertFalse(settings.isCacheFresh());
    }
}
