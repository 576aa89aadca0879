package com.calnovia.iwheretrack.login;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.login.country.CountryActivity;
import com.calnovia.iwheretrack.login.country.CountrySortModel;
import com.calnovia.iwheretrack.login.country.SearchCountryActivity;
import com.calnovia.iwheretrack.testing.AppRun;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choose a country dialling code, from the list and from the search screen. */
@RunWith(RobolectricTestRunner.class)
public class CountryChoiceTest {
    private Activity login;

    @After
    public void settle() throws Exception {
        Account.settle();
    }

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
        AppRun.seenGuide();
        Account.clearLog();
        AppRun.launch();
        login = AppRun.next();
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.country_lv_list);
    }

    private static List<String> rows(Activity screen) {
        List<String> rows = new ArrayList<>();
        ListView list = list(screen);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CountrySortModel country = (CountrySortModel) list.getAdapter().getItem(i);
            rows.add(country.sortLetters + " " + country.countryName + " " + country.countryNumber);
        }
        return rows;
    }

    private static void pick(Activity screen, int row) {
        ListView list = list(screen);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void countriesChosenInTheListAndOnTheSearchScreenComeBackToTheLoginScreen() throws Exception {
        Account.tap(login, R.id.ll_choose_country);
        Activity countries = AppRun.next();
        Account.type(countries, R.id.country_et_search, "英国");
        pick(countries, 0);
        Account.returnResult(countries, login);
        assertEquals("+44", Account.text(login, R.id.tv_country_code));
        assertEquals("英国", Account.text(login, R.id.tv_country_name));

        Account.tap(login, R.id.ll_country_code);
        countries = AppRun.next();
        Account.tap(countries, R.id.rl_search);
        Activity search = AppRun.next();
        assertTrue(search instanceof SearchCountryActivity);
        Account.type(search, R.id.country_et_search, "日本");
        pick(search, 0);
        Account.returnResult(search, countries);
        Account.returnResult(countries, login);
        assertEquals("+81", Account.text(login, R.id.tv_country_code));

        Account.type(login, R.id.etLoginPhone, "9012345678");
        Account.tap(login, R.id.tvGetCheckCode);
        Account.smsCode("81", "9012345678");
    }

    @Test
    public void listIsFiledByPinyinInitialAndTheSideBarJumpsToALetter() throws Exception {
        // out of touch mode (native graphics start in it), so that the jump shows as the selected row
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Account.tap(login, R.id.ll_choose_country);
        Activity countries = AppRun.next();
        List<String> rows = rows(countries);

        assertEquals(CountryActivity.countryInfo.split("\\+").length - 1, rows.size());
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1) + " before " + rows.get(i), rows.get(i - 1).charAt(0) <= rows.get(i).charAt(0));
        }
        assertTrue(rows.get(0).startsWith("A "));
        // filed under X in the data, its pinyin files it under Z
        assertTrue(rows.contains("Z 中国香港 +852"));
        assertTrue(rows.contains("F 斐济 +679"));

        View sideBar = countries.findViewById(R.id.country_sidebar);
        sideBar.layout(0, 0, 40, 270);
        sideBar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 20, 255, 0)); // the 26th of 27 letters: Z
        AppRun.idle(0);
        int firstZ = 0;
        while (!rows.get(firstZ).startsWith("Z ")) firstZ++;
        assertEquals(firstZ, list(countries).getSelectedItemPosition());
        assertEquals(View.GONE, countries.findViewById(R.id.ll_top_city).getVisibility());
    }

    @Test
    public void filterMatchesCodeNameOrInitialsAndTheSearchScreenSaysWhenNothingMatches() throws Exception {
        Account.tap(login, R.id.ll_choose_country);
        Activity countries = AppRun.next();
        Account.type(countries, R.id.country_et_search, "+86");
        assertEquals("[Z 中国 +86]", rows(countries).toString());
        assertFalse(Account.shown(countries, R.id.ll_top_city));
        Account.type(countries, R.id.country_et_search, "zgx");
        assertEquals("[Z 中国香港 +852]", rows(countries).toString());
        Account.type(countries, R.id.country_et_search, "");
        assertTrue(Account.shown(countries, R.id.ll_top_city));

        Account.tap(countries, R.id.rl_search);
        Activity search = AppRun.next();
        Account.type(search, R.id.country_et_search, "火星");
        assertTrue(Account.shown(search, R.id.tv_no_thing));
        assertEquals(0, rows(search).size());
    }
}
