// Stand-in for the file chooser com.obsez.android.lib.filechooser (not served here): only the members the app calls.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a folder in a dialog: tapping a folder opens it ("..", the first row, goes up); in folder-only mode
 * OK chooses the open folder, otherwise tapping a file chooses it.
 */
public class ChooserDialog {
    private Context context;
    private boolean dirOnly, allowHidden;
    private String[] suffixes = {};
    private File current;
    private int titleRes, okRes, cancelRes;
    private Result result;
    private AlertDialog dialog;

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    public ChooserDialog with(Context context) {
        this.context = context;
        return this;
    }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... suffixes) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        this.suffixes = suffixes;
        return this;
    }

    public ChooserDialog withStartFile(String startFile) {
        current = startFile == null ? null : new File(startFile);
        return this;
    }

    public ChooserDialog withResources(int titleRes, int okRes, int cancelRes) {
        this.titleRes = titleRes;
        this.okRes = okRes;
        this.cancelRes = cancelRes;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog build() {
        if (current == null || !current.isDirectory()) current = Environment.getExternalStorageDirectory();
        return this;
    }

    public ChooserDialog show() {
        if (dialog != null) dialog.dismiss();
        final List<File> entries = list();
        String[] names = new String[entries.size() + 1];
        names[0] = "..";
        for (int i = 0; i < entries.size(); i++) names[i + 1] = entries.get(i).getName();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(titleRes != 0 ? context.getString(titleRes) + "\n" + current.getPath() : current.getPath())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        File picked = which == 0 ? current.getParentFile() : entries.get(which - 1);
                        if (picked == null) picked = current;
                        if (picked.isDirectory()) {
                            current = picked;
                            show();
                        } else {
                            choose(picked);
                        }
                    }
                });
        if (cancelRes != 0) builder.setNegativeButton(cancelRes, null);
        if (dirOnly) {
            builder.setPositiveButton(okRes != 0 ? okRes : android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    choose(current);
                }
            });
        }
        dialog = builder.create();
        dialog.show();
        return this;
    }

    private void choose(File file) {
        dialog.dismiss();
        if (result != null) result.onChoosePath(file.getAbsolutePath(), file);
    }

    private List<File> list() {
        File[] files = current.listFiles();
        List<File> entries = new ArrayList<>();
        if (files == null) return entries;
        Arrays.sort(files);
        for (File file : files) {
            if (!allowHidden && file.isHidden()) continue;
            if (file.isDirectory() || (!dirOnly && matches(file.getName()))) entries.add(file);
        }
        return entries;
    }

    private boolean matches(String name) {
        if (suffixes == null || suffixes.length == 0) return true;
        for (String suffix : suffixes) if (name.toLowerCase().endsWith(suffix.toLowerCase())) return true;
        return false;
    }
}
