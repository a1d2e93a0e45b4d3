/*
 * Stand-in for the file chooser library's activity: a list of one folder (external storage at
 * first) with its parent, its subfolders and the files whose name matches the
 * regular expression in Q; hidden entries only when S is true. A tap opens a folder or picks a
 * file; with P (multi-select) taps mark files and the button returns them. The result carries
 * the mode in N, whether several files were picked in U and the files (ArrayList<File>) in W.
 */
package group.pals.android.lib.ui.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.FileChooserFilters;

public class FileChooserActivity extends Activity {

    public static final String P = "multiSelection";
    public static final String Q = "fileNameRegex";
    public static final String S = "showHidden";
    public static final String N = "mode";
    public static final String U = "several";
    public static final String W = "files";

    public File folder;
    public final ArrayList<File> entries = new ArrayList<File>();
    public TextView pathView;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean multi = getIntent().getBooleanExtra(P, false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        root.addView(pathView);
        listView = new ListView(this);
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multi) {
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<File> picked = new ArrayList<File>();
                    for (int i = 0; i < entries.size(); i++) {
                        if (listView.isItemChecked(i) && entries.get(i).isFile()) picked.add(entries.get(i));
                    }
                    if (picked.size() > 0) finishWith(picked);
                }
            });
            root.addView(ok);
        }
        setContentView(root);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File entry = entries.get(position);
                if (entry.isDirectory()) {
                    listView.setItemChecked(position, false);
                    show(entry);
                } else if (!multi) {
                    finishWith(new ArrayList<File>(Arrays.asList(entry)));
                }
            }
        });
        // This stub always starts at external storage, while the library's activity can be given a
        // root folder to start in.
        show(Environment.getExternalStorageDirectory());
    }

    public void show(File dir) {
        folder = dir;
        pathView.setText(dir.getAbsolutePath());
        entries.clear();
        ArrayList<String> names = new ArrayList<String>();
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        String regex = getIntent().getStringExtra(Q);
        boolean hidden = getIntent().getBooleanExtra(S, false);
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (int pass = 0; pass < 2; pass++) {
                for (File f : files) {
                    if ((f.isHidden() && !hidden) || f.isDirectory() != (pass == 0)) continue;
                    if (f.isFile() && regex != null && !f.getName().matches(regex)) continue;
                    entries.add(f);
                    names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
                }
            }
        }
        listView.clearChoices();
        listView.setAdapter(new ArrayAdapter<String>(this, getIntent().getBooleanExtra(P, false)
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
    }

    public void finishWith(ArrayList<File> files) {
        Intent data = new Intent();
        data.putExtra(N, FileChooserFilters.ChooserMode.FilesOnly);
        data.putExtra(U, files.size() > 1);
        data.putExtra(W, files);
        setResult(RESULT_OK, data);
        finish();
    }
}
