/*
 * Lets the user pick a table from the local mypoint SQLite database and either view all its rows
 * or clear them. onCreate fills the spinner with the table names from sqlite_master and wires two
 * buttons. One deletes all rows from the table typed into the text field. The other calls alldata,
 * which reads the spinner's table, renders it as an HTML table and shows it in a WebView inside a
 * dialog. Each action opens the database, does its work and closes it, so no connection is kept
 * between calls.
 */
package com.soldavex.mypoint.app;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Vector;

public class Main2ActivityTest extends AppCompatActivity
{
    EditText tablename;
    Spinner spinner;
    Button btndel,btnsearch;
    Button btnb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main2_test);

        tablename=findViewById(R.id.editText);
        spinner=findViewById(R.id.spinner);
        btndel=findViewById(R.id.button10del);
        btnsearch=findViewById(R.id.buttonSearch);

        loadClassesToSpenner();

        // Both callbacks are empty; the selection is read only when alldata or delete runs,
        // through getSelectedItem.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

            btndel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SQLiteDatabase db = openOrCreateDatabase("mypoint", MODE_PRIVATE, null);

                    // An empty field skips the delete; a delete with no WHERE clause removes every
                    // row but keeps the table.
                    if (!tablename.getText().toString().isEmpty()) {
                        db.execSQL("delete from " + quoteName(tablename.getText().toString()));
                    }
                    db.close();
                }
            });

            btnsearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alldata(view);

                }
            });
        }
        public void alldata(View view) {

        // Stays null until the query succeeds, so the tail added after the catch goes onto
        // whatever was built before a failure.
        String s= null;
        try {
            SQLiteDatabase db = openOrCreateDatabase("mypoint", MODE_PRIVATE, null);

            Cursor cr = db.rawQuery("select * from " + quoteName(spinner.getSelectedItem().toString()), null);

            s = "<Html><head><title>Test Page</title></head><body><h2>"+spinner.getSelectedItem().toString()+"</h2><table border='1'>";

            //Title
            s = s + "<tr>";
            // The header row comes from the cursor's column names, so it appears even when the
            // table has no rows.
            for (int i = 0; i < cr.getColumnCount(); i++) {
                s = s + "<td>" + cr.getColumnName(i) + "</td>";
                System.out.print(cr.getColumnName(i) + "|");
            }
            s = s + "</tr>";
            System.out.println("---------------------");

            //Data set
            while (cr.moveToNext()) {
                // One HTML row per record; getString returns null for a NULL cell, and
                // concatenation turns that into the text null.
                s = s + "<tr>";
                for (int i = 0; i < cr.getColumnCount(); i++) {
                    s = s + "<td>" + cr.getString(i) + "</td>";
                    System.out.print( cr.getString(i) + "|");
                }
                s = s + "</tr>";
                System.out.println("---------------------");
            }
            cr.close();
            db.close();

        }catch (Exception e) {
            e.printStackTrace();
        }

        // Added outside the try, so the dialog still opens when the query throws.
        s = s + "</table></body></html>";

        final AlertDialog.Builder mBuilder=new AlertDialog.Builder(this);
        // The tte layout holds the WebView webvv, and the builder shows that view as the dialog's
        // body.
        final View mView=getLayoutInflater().inflate(R.layout.tte,null);

        WebView webView=mView.findViewById(R.id.webvv);

        System.out.println("HHHHHHHHHHHHHHTTTTTTTTTTTTTTTMMMMMMMMMMMLLLLLLLLLL :"+ s);
        // The page is passed as a string, so no file or network access is needed to show it; unlike
        // loadData, this call takes the text as is, so a '#' or '%' in a cell stays in the page.
        webView.loadDataWithBaseURL(null,s,"text/html","UTF-8",null);

        mBuilder.setView(mView);
        AlertDialog dialog=mBuilder.create();
        dialog.show();



    }

    /**
     * Lists the names in sqlite_master whose type is table, in cursor order, and makes them the
     * spinner's items, which alldata and delete later read through getSelectedItem.
     */
    void loadClassesToSpenner() {

        SQLiteDatabase db = openOrCreateDatabase("mypoint", MODE_PRIVATE, null);

        Cursor cursor = db.rawQuery(
                "SELECT name FROM sqlite_master\n" +
                        "WHERE type='table'", null);
        Vector v = new Vector();
        while(cursor.moveToNext()){
            v.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, v);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adp);

    }


    /**
     * Clears every row of the table selected in the spinner, whereas the button handler uses the
     * typed name.
     */
    public void delete(View view) {
        SQLiteDatabase db = openOrCreateDatabase("mypoint", MODE_PRIVATE, null);

        db.execSQL("delete from " + quoteName(spinner.getSelectedItem().toString()) + " ");
        db.close();
    }

    /**
     * Wraps a name in single quotes and doubles any quote inside it, so O'Brien becomes 'O''Brien'
     * and stays one quoted token in the SQL.
     */
    private static String quoteName(String name) {
        return "'" + name.replace("'", "''") + "'";
    }




}
