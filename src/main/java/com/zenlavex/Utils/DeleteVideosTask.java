/*
 * Deletes a list of files on a background thread behind a non-cancelable progress dialog, then
 * sends an empty Message to the caller's Handler. Each file is deleted from disk, its MediaStore
 * video row is removed by absolute path, and observers of its URI are notified.
 */
package com.zenlavex.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class DeleteVideosTask extends AsyncTask<Void, Integer, Void> {

    private ArrayList<File> files;
    private ProgressDialog progressDialog;
    private Activity activity;
    private Handler handler;


    public DeleteVideosTask(Activity activity, ArrayList<File> files, Handler handler) {
        this.activity = activity;
        this.files = files;
        this.handler = handler;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog=new ProgressDialog(activity);
        // Skips showing the dialog when the activity is already finishing.
        if(!activity.isFinishing() && progressDialog!=null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Deleting...");
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {

        for (int i = 0; i < files.size(); i++) {

            File file = files.get(i);

            // The result is ignored, so the MediaStore row is removed and progress published even
            // when the file could not be deleted.
            file.delete();
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(activity, "com.xian.music.mp3player.musicplayer.provider", file);

            } else {
                fileUri = Uri.fromFile(file);
            }
            try {
                activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                activity.getContentResolver().notifyChange(fileUri, null);
            } catch (Exception e) {

            }

            // Publishes the zero-based index: after the first file the dialog reads "Deleting...
            // 0", after the third "Deleting... 2".
            publishProgress(i);
        }
        return null;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {

        super.onProgressUpdate(values);
        progressDialog.setMessage("Deleting... " + values[0]);
    }


    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);

        try {


            if(progressDialog!=null && progressDialog.isShowing()){
                try {
                    progressDialog.dismiss();
                }catch (Exception e){

                }

            }

            // An empty Message with what 0 is the only completion signal, sent whether or not each
            // delete worked.
            Message message = new Message();
            handler.sendMessage(message);


        } catch (Exception e) {
        }
    }
}
