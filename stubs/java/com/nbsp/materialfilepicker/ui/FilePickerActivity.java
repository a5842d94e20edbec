package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the file picker's screen. A plain stand-in: no folder browsing; it lists, as plain
 * text rows, every file under external storage (directories searched through) that passes the
 * {@code arg_filter} FileFilter extra; a tap finishes with RESULT_OK and extra
 * {@code result_file_path}, the file's path. {@code arg_closeable} is not read.
 */
public class FilePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileFilter filter = (FileFilter) getIntent().getSerializableExtra("arg_filter");
        File root = Environment.getExternalStorageDirectory();
        List<File> files = new ArrayList<>();
        collect(root, filter, files);
        Collections.sort(files);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final File file : files) {
            TextView row = new TextView(this);
            row.setText(root.toURI().relativize(file.toURI()).getPath());
            row.setPadding(32, 32, 32, 32);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("result_file_path", file.getPath()));
                    finish();
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private static void collect(File dir, FileFilter filter, List<File> out) {
        File[] children = dir.listFiles(filter);
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, filter, out);
            } else {
                out.add(child);
            }
        }
    }
}
