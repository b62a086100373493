/*
 * Builds and shows modal, non-cancelable dialogs on whatever Context the caller passes in. Each
 * method configures an AlertDialog.Builder, either with the platform message layout or with an
 * inflated custom view holding an image, a text and a button. It then creates the dialog and shows
 * it. Loading is the exception: it returns the dialog unshown. The layoutInflater field is
 * reassigned on every custom-dialog call rather than being kept between calls.
 */
package com.soldavex.mypoint.app;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Alert {
    LayoutInflater layoutInflater;
    /**
     * These status codes are what YES_NO_Message compares its icon argument against; any value
     * outside 0 to 3 leaves the dialog without an icon.
     */
    public static int MessagestatusWarning = 1;
    public static int MessagestatusInfo = 2;
    public static int MessagestatusError = 3;
    public static int MessagestatusOK = 0;
    Context context;
    public Alert(Context context){
        this.context=context;
    }
    /**
     * Shows a platform-styled dialog whose icon is picked from a status code; for example, icon 3
     * matches MessagestatusError and shows the error3 drawable.
     */
    public void YES_NO_Message(String message, Context context, int icon) {
        AlertDialog.Builder alb = new AlertDialog.Builder(context);
        // With cancelable off, the back key and outside taps do nothing, so the OK button is the
        // only way out.
        alb.setCancelable(false);
        alb.setMessage(message);
        if (icon == MessagestatusWarning) {
            alb.setIcon(R.drawable.warning);
        } else if (icon == MessagestatusInfo) {
            alb.setIcon(R.drawable.info2);
        } else if (icon == MessagestatusError) {
            alb.setIcon(R.drawable.error3);
        }else if (icon == MessagestatusOK) {
            alb.setIcon(R.drawable.ok);
        }
        // The single button is registered as the negative button, and its listener cancels the
        // dialog to close it.
        alb.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }

        });
        AlertDialog ad = alb.create();
        ad.show();
    }
    /**
     * Here icon is a drawable resource id set directly on the ImageView, unlike YES_NO_Message,
     * which takes a status code.
     */
    public void YES_NO_MessageNagtiveButtonOnly(String message,String title,String nagatinbuttonname,int icon, Context context) {
        AlertDialog.Builder alb = new AlertDialog.Builder(context);
        alb.setCancelable(false).setIcon(R.drawable.icon_01);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent is fine because setView attaches the view to the dialog
        // afterwards.
        View mView = layoutInflater.inflate(R.layout.alert_dialog_message_view, null);
        ImageView  image = mView.findViewById(R.id.imageViewalertdialogmessageviewimg);
        TextView messages = mView.findViewById(R.id.textViewalertdialogmessageviewtext);
        Button button = mView.findViewById(R.id.alert_dialog_message_button);
        image.setImageResource(icon);
        messages.setText(message);
        alb.setView(mView);


        // The dialog is created before the listener is set and held in a final local, so the
        // anonymous click handler can capture and dismiss this exact instance.
        final AlertDialog ad = alb.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });
        ad.show();
    }
    /**
     * Works like YES_NO_MessageNagtiveButtonOnly but uses the alert_dialog_message_view1 layout
     * and its matching ids ending in 1; the ids must belong to that layout or findViewById returns
     * null.
     */
    public void CustomAlert1(String message,String buttontexyt,int icon, Context context) {//string message, String button text, icon, context
        AlertDialog.Builder alb = new AlertDialog.Builder(context);
        alb.setCancelable(false);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.alert_dialog_message_view1, null);
        ImageView  image = mView.findViewById(R.id.imageViewalertdialogmessageviewimg1);
        TextView messages = mView.findViewById(R.id.textViewalertdialogmessageviewtext1);
        Button button = mView.findViewById(R.id.alert_dialog_message_button1);
        image.setImageResource(icon);
        messages.setText(message);
        alb.setView(mView);

        final AlertDialog ad = alb.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });
        ad.show();
    }
    /**
     * When btn is null, the button simply dismisses the dialog. Otherwise the caller's listener
     * replaces that handler, so the dialog closes only if that listener arranges it.
     */
    public void CustomAlert2(String message, View.OnClickListener btn,int icon, Context context) {//string message, listner OK button, icon, context
        AlertDialog.Builder alb = new AlertDialog.Builder(context);
        alb.setCancelable(false);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.alert_dialog_message_view1, null);
        ImageView  image = mView.findViewById(R.id.imageViewalertdialogmessageviewimg1);
        TextView messages = mView.findViewById(R.id.textViewalertdialogmessageviewtext1);
        Button button = mView.findViewById(R.id.alert_dialog_message_button1);
        image.setImageResource(icon);
        messages.setText(message);
        alb.setView(mView);

        final AlertDialog ad = alb.create();
        if(btn==null){
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ad.dismiss();
                }
            });
        }else {
            button.setOnClickListener(btn);
        }
        ad.show();
    }
    /**
     * Returns a non-cancelable dialog built from the loading layout without showing it, so the
     * caller is responsible for show and dismiss.
     */
    public AlertDialog Loading(final AlertDialog ad,String nagatinbuttonname, Context context) {
        AlertDialog.Builder alb = new AlertDialog.Builder(context);
        alb.setCancelable(false);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.loading, null);

        alb.setView(mView);

        return alb.create();
    }
}
