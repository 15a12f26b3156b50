/*
 * Builds the reader through the splash and prints what it shows, using ReaderTest's helpers: the
 * book path, each language's display name, and, for every pager item, the page fragment's class,
 * its 1-based number and its visible text. It asserts nothing, so its value is in the output.
 */
package com.welbebex.android.qbook;

import com.welbebex.android.qbook.activities.Drawer;
import com.welbebex.android.qbook.activities.QbookMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host stand-in: mvn -B -q test -Dtest=StartApp prints what the reader shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        QbookMainActivity reader = Launch.reader().get();
        StringBuilder languages = new StringBuilder();
        for (Drawer.Language language : reader.getLanguages())
            languages.append(' ').append(language.getDefaultDisplay());
        System.out.println("Book: " + reader.getBook().getBookPath() + ", languages:" + languages);
        for (int page = 0; page < reader.viewPager.getAdapter().getCount(); page++) {
            reader.viewPager.setCurrentItem(page);
            System.out.println(ReaderTest.shownPage(reader).getClass().getSimpleName() + " " + (page + 1) + ": "
                    + ReaderTest.shownText(reader));
        }
    }
}
