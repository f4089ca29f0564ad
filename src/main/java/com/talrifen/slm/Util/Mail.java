package com.talrifen.slm.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens an email app chooser with file attachments, started from the context it was made with.
 */
public class Mail {

    Context context;

    public Mail(Context context) {
        this.context = context;
    }

    public void mail(File f) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // NEW_TASK lets startActivity work when the stored context is not an Activity; the chooser
        // gets the same flag below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The mailto: scheme limits the matching apps to ones that handle email.
        intent.setData(Uri.parse("mailto:"));



        if(f.exists() && f.canRead()) {
            Uri uri = Uri.fromFile(f);

            Log.e("uri", uri.toString());

            intent.putExtra(Intent.EXTRA_STREAM, uri);

            Intent chooser = Intent.createChooser(intent,"Pick an Email provider").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } else {
            Log.e("file", "cannot read or not exists");
        }
    }

    public void mail(File file1, File file2) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});

        if(file1.exists() && file1.canRead()) {
            if(file2.exists() && file2.canRead()) {
                // The authority must match a FileProvider declared for this package; both files
                // must pass the checks above or nothing is sent.
                Uri uri1 = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".com.talrifen.slm.provider", file1);
                Uri uri2 = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".com.talrifen.slm.provider", file2);

                ArrayList<Uri> contentUri = new ArrayList<>();

                contentUri.add(uri1);
                contentUri.add(uri2);

                Log.e("uris", "" + contentUri.size());

                // Lets the chosen email app open the content URIs it is handed.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUri);

                Intent chooser = Intent.createChooser(intent,"Pick an Email provider").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            } else {
                Log.e("file", "cannot read or not exists");
            }
        } else {
            Log.e("file", "cannot read or not exists");
        }
    }

    public void mail(String picturePath) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setData(Uri.parse("mailto:"));

        File f = new File(picturePath);

        if(f.exists() && f.canRead()) {
            Uri uri = Uri.fromFile(f);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            Intent chooser = Intent.createChooser(intent,"Pick an Email provider").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }
}
