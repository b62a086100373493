/*
 * Drives the Main2ActivityTest table browser: its spinner lists the database's tables, the search
 * button renders the chosen table as HTML in a dialog, and two buttons remove rows.
 */
package com.soldavex.mypoint.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class DatabaseBrowserTest extends AppTest {

    static long rows(Main2ActivityTest screen, String table) {
        // Counts rows straight from the "mypoint" database file, without going through DB.
        return DatabaseUtils.queryNumEntries(screen.openOrCreateDatabase("mypoint", 0, null), table);
    }

    @Test
    public void listsShowsAndEmptiesTables() {
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.saveCode("123456", "0771234567");
        // The result is unused; the call is there so the contact table exists and the spinner
        // lists it.
        db.getContact();
        Main2ActivityTest screen = start(Main2ActivityTest.class, new Intent());
        Spinner spinner = screen.findViewById(R.id.spinner);
        List<Object> tables = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) tables.add(spinner.getItemAtPosition(i));
        assertTrue(tables.toString(), tables.containsAll(List.of("scode", "contact")));

        spinner.setSelection(tables.indexOf("scode"));
        click(screen, R.id.buttonSearch);
        String page = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webvv)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h2>scode</h2>") && page.contains("<td>123456</td><td>0771234567</td>"));

        type(screen, R.id.editText, "");
        // With the name field empty, button10del leaves the single scode row; buttonDeleteSelected
        // then empties the table picked in the spinner.
        click(screen, R.id.button10del);
        assertEquals(1, rows(screen, "scode"));
        click(screen, R.id.buttonDeleteSelected);
        assertEquals(0, rows(screen, "scode"));

        db.saveContact("7", "Kamal", "0771234567");
        // Once named in the field, contact is emptied by button10del.
        type(screen, R.id.editText, "contact");
        click(screen, R.id.button10del);
        assertEquals(0, rows(screen, "contact"));
    }
}
