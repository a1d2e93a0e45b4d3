/*
 * Lists converted media files from one of two output folders, the video folder on start and the
 * audio folder on request, and lets the user open or delete them. loadRecords turns a folder
 * listing into RecordItem rows, and setupList sorts them and binds them to a new RecordAdapter.
 * currentPath and records are shared by every handler, and the adapter holds that same list, so
 * handlers change records and then call notifyDataSetChanged. The visibility of the layoutMenuBar
 * view acts as the selection-mode flag: item.selectable follows it and decides whether row
 * checkboxes show. Tapping a row opens the mediainfo screen, and when it returns the activity is
 * recreated.
 */
package com.dralatro.anyvideoconvg;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dralatro.anyvideoconvg.infomedia.mediainfo;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import unnamed.DrawableLoader;
import unnamed.ExtensionFilter;
import unnamed.MediaUtils;
import unnamed.OutputPaths;
import unnamed.RecordItem;

public class Records extends AppCompatActivity implements AbsListView.OnScrollListener {
    /**
     * Draws each RecordItem as a rowrecords view, with an icon, name, size, date and a checkbox.
     */
    public class RecordAdapter extends ArrayAdapter<RecordItem> {
        /**
         * Position of the highlighted row; -1 highlights none, because list positions start at 0.
         */
        public int selectedPosition = -1;
        /**
         * The list given to the constructor, so it is the same object the activity keeps in
         * records.
         */
        public ArrayList<RecordItem> items;

        public RecordAdapter(Context context, int textViewResourceId,
                             ArrayList<RecordItem> items) {
            super(context, textViewResourceId, items);
            try {
                this.items = items;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewCount++;
            View v = convertView;
            try {
                // A recycled view is reused, and a new row is inflated only when there is none to
                // reuse.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.rowrecords, null);
                }
                LinearLayout ll = v.findViewById(R.id.LLRow);
                // The else branch is needed because a recycled view keeps the background of the
                // row it last showed.
                if (selectedPosition == position) {
                    ll.setBackgroundColor(0x54b8cccd);
                } else {
                    ll.setBackgroundColor(Color.TRANSPARENT);
                }
                RecordItem o = items.get(position);
                if (o != null) {
                    ImageView iv = v.findViewById(R.id.icon);
                    // The extension is compared without regard to case, so "Song.MP3" gets the
                    // audio icon. Any extension not listed here, including gif and every video
                    // type, gets the video icon.
                    String extension = MediaUtils.getFileExtension(o.fileName);
                    if (extension.compareToIgnoreCase("mp3") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("aac") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("wma") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("ogg") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("ac3") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("mp2") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("flac") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("m4a") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("ac3") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("mpc") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("ape") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("wav") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else if (extension.compareToIgnoreCase("aiff") == 0) {
                        iv.setImageResource(R.drawable.audio);
                    } else {
                        iv.setImageResource(R.drawable.video);
                    }
                    TextView nameText = v.findViewById(R.id.toptext);
                    TextView sizeText = v.findViewById(R.id.centerText);
                    TextView dateText = v.findViewById(R.id.bottomtext);
                    CheckBox cb;
                    cb = v.findViewById(R.id.checkBox);
                    // The position is stored on the checkbox at each bind, because a recycled view
                    // now stands for a different row. The click listener reads it to find its
                    // item.
                    cb.setTag(position);
                    if (o.selectable) {
                        cb.setVisibility(View.VISIBLE);
                    } else {
                        cb.setVisibility(View.GONE);
                    }
                    // Both states are set because a recycled checkbox keeps its old tick.
                    if (o.checked) {
                        cb.setChecked(true);
                    } else {
                        cb.setChecked(false);
                    }
                    // Copies the tick back into the item so that it survives scrolling;
                    // clickRemoveAll reads item.checked to decide what to delete.
                    cb.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CheckBox cb = (CheckBox) v;
                            RecordItem pl = (RecordItem) items.get((int) v.getTag());
                            pl.checked = cb.isChecked();
                        }
                    });

                    if (nameText != null) {
                        nameText.setText(o.fileName);
                    }
                    if (dateText != null) {
                        // Date modified
                        SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        // Pattern yyyy/MM/dd HH:mm uses a 24-hour clock in the default time zone.
                        dateText.setText(Html.fromHtml("<b>" + getString(R.string.record_date) + "</b> " + sd.format(o.modified), Html.FROM_HTML_MODE_LEGACY));
                    }
                    if (sizeText != null) {
                        // sizeText was already formatted in loadRecords; only the bold label is
                        // added here.
                        sizeText.setText(Html.fromHtml("<b>" + getString(R.string.record_size) + "</b> " + o.sizeText, Html.FROM_HTML_MODE_LEGACY));
                    }
                }
                return v;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached after an exception, so the row may be only partly bound, or null if
            // inflating failed.
            return v;
        }
    }

    /**
     * Only files with these extensions are listed by loadRecords or deleted by deleteAllFiles;
     * .gif is included along with the video and audio types.
     */
    public static final ExtensionFilter mediaFileFilter = new ExtensionFilter(
            new String[]{".avi", ".flv", ".mp4", ".vob", ".mov", ".ogm",
                    ".ogv", ".mpg", ".mpeg2", ".mpg2", ".wmv", ".asf",
                    ".mkv", ".webm", ".3g2", ".mp3", ".aac", ".m4a",
                    ".flac", ".wav", ".ogg", ".vorbis", ".mpc", ".mp2",
                    ".aiff", ".wma", ".ape", ".ac3", ".gif"});
    /**
     * Replaced with a new adapter each time setupList runs.
     */
    public RecordAdapter adapter;
    public Bundle savedState;
    public int selectedIndex;
    public RecordItem selectedRecord;
    public ArrayList<RecordItem> records = new ArrayList<>();
    /**
     * Static so the static deleteAllFiles can redraw it; it holds the list view of the Records
     * activity that last ran setupList.
     */
    public static ListView recordList;
    /**
     * Joined directly to file names (currentPath + fileName), so it has to end with a separator
     * for the joined paths to point inside the folder.
     */
    public String currentPath = "";
    public String selectedFileName = "";
    public int viewCount = 0;
    Handler mHandler = new Handler();


    /**
     * Deletes every file in currentPath that the filter matches, and removes library entries only
     * for files whose delete succeeded. It then clears all rows, even those whose file could not
     * be deleted. If the folder is missing, listFiles returns null, the loop throws, and the catch
     * shows an error.
     */
    public static void deleteAllFiles(Records activity)
    {
        try {
            File videoFolder = new File(activity.currentPath);
            File[] fileList = videoFolder.listFiles(mediaFileFilter);
            for (File file : fileList) {
                if (file != null) {
                    if (file.delete()) {
                        activity.deleteFromMediaStore(activity, file);
                    }
                }
            }
            activity.selectedFileName = "";

            activity.records.clear();
            activity.adapter.notifyDataSetChanged();
            recordList.invalidateViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            MediaUtils.showError(activity, "error...");
        }
    }

    /**
     * Returns null when the path is not a directory or cannot be listed, and callers must allow
     * for that. Otherwise it returns one unsorted item per matching file.
     */
    public final ArrayList<RecordItem> loadRecords(File file) {
        if (file.isDirectory()) {
            File[] fileList = file.listFiles(mediaFileFilter);
            if (fileList != null) {
                ArrayList<RecordItem> items = new ArrayList<>();
                for (int i = 0; i < fileList.length; i++) {

                    if ("config.dat".equals(fileList[i].getName())) {
                        continue;
                    }
                    // Skips any name containing "tmp" anywhere, so "clip_tmp.mp4" is left out of
                    // the list.
                    if (fileList[i].getName().contains("tmp")) {
                        continue;
                    }
                    // A directory whose name ends in a listed extension passes the filter, so it
                    // is dropped here.
                    if (fileList[i].isDirectory()) {
                        continue;
                    }
                    RecordItem item = new RecordItem();
                    item.fileName = fileList[i].getName();
                    item.modified = new Date(fileList[i].lastModified());
                    item.sizeText = MediaUtils.formatFileSize(fileList[i].length(), this);

                    items.add(item);
                }
                return items;
            }
        }
        return null;
    }


    /**
     * Does nothing when records is null, so the previous adapter stays on the list view.
     */
    public void setupList() {
        if (records != null) {

            Collections.sort(records);
            adapter = new RecordAdapter(Records.this, R.layout.rowrecords,
                    records);

            recordList = findViewById(R.id.mylistRecords);
            // This adapter replaces the one built just above. The layout id only reaches
            // ArrayAdapter, since getView inflates rowrecords itself.
            adapter = new RecordAdapter(Records.this, R.layout.row,
                    records);
            recordList.setAdapter(adapter);
            recordList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            try {
                                // The item comes from the list's adapter, so position is an index into
                                // records.
                                selectedRecord = (RecordItem) recordList
                                        .getAdapter().getItem(position);
                                // Highlights the tapped row before the info screen opens.
                                selectedIndex = position;
                                adapter.selectedPosition = selectedIndex;
                                adapter.notifyDataSetChanged();
                                // open the media info screen for the file
                                selectedFileName = selectedRecord.fileName;

                                Intent intent = new Intent(Records.this, mediainfo.class);
                                final Bundle b2 = new Bundle();
                                // The full path is currentPath followed by the file name, for
                                // example the video folder plus "clip.mp4".
                                b2.putString("FileToAdd", currentPath + selectedFileName);
                                intent.putExtras(b2);
                                // Request code 5 is the one onActivityResult checks to rebuild the
                                // screen.
                                Records.this.startActivityForResult(intent, 5);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * The menu bar decides the mode. When it is hidden, the whole folder is deleted after a
     * confirmation. When it is shown, only ticked rows are deleted.
     */
    public void clickRemoveAll(View view)
    {
        Vibrator vibratorService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 15 milliseconds as tap feedback.
        vibratorService.vibrate(15);
        // if selection not visible, delete all
        RelativeLayout rl = findViewById(R.id.layoutMenuBar);
        if (rl.getVisibility() == View.GONE) {
            new SweetAlertDialog(Records.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.recordDeleteAll))
                    .setContentText(getString(R.string.areyousurewarning))
                    .setConfirmText(getString(R.string.yesdeleteall)).setCancelText(getString(R.string.cancel))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    // Deletes first, then turns the same dialog into a success message without a
                    // second confirm action.
                    Records.deleteAllFiles(Records.this);

                    sDialog.setTitleText(getString(R.string.deleted))
                            .setContentText(getString(R.string.deletedconfirmation))
                            .setConfirmText(getString(R.string.ok)).showCancelButton(false)
                            .setConfirmClickListener(null).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
            }).show();
        } else {
            // if selection visible, delete any selected files
            boolean anySelected = false;
            // check if any selected, if non, show error
            if (records != null) {
                // Stops at the first ticked row; one is enough to allow the delete.
                for (int i = 0; i < records.size(); i++) {
                    if (records.get(i).checked) {
                        anySelected = true;
                        break;
                    }
                }
            }
            if (anySelected) {
                new SweetAlertDialog(Records.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.areyousure))
                        .setContentText(getString(R.string.areyousurewarning))
                        .setConfirmText(getString(R.string.yesdeleteselected)).setCancelText(getString(R.string.cancel))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                // delete the selected files
                                boolean anyRemoved = true;
                                for (int i = 0; i < records.size(); i++) {
                                    if (records.get(i).checked) {
                                        try {
                                            // The row is marked removed when the file is gone:
                                            // already missing or deleted here. A file that could
                                            // not be deleted keeps its row and library entry.
                                            File file = new File(currentPath
                                                    + records.get(i).fileName);
                                            if (file.exists() && !file.delete()) {
                                                continue;
                                            }
                                            records.get(i).removed = true;
                                            // Also runs when the file was already missing, which
                                            // clears an entry still left in the media library.
                                            deleteFromMediaStore(Records.this, file);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }

                                // remove the deleted entries from the list
                                while (anyRemoved) {
                                    anyRemoved = false;
                                    for (int i = 0; i < records.size(); i++) {
                                        if (records.get(i).removed) {
                                            anyRemoved = true;
                                            records.remove(records.get(i));
                                            break;
                                        }
                                    }
                                }
                                // reset
                                rl.setVisibility(View.GONE);
                                for (int i = 0; i < records.size(); i++) {
                                    records.get(i).selectable = false;
                                    records.get(i).checked = false;
                                }
                                adapter.notifyDataSetChanged();
                                recordList.invalidateViews();

                                sDialog.setTitleText(getString(R.string.deleted))
                                        .setContentText(getString(R.string.deletedconfirmation))
                                        .setConfirmText(getString(R.string.ok)).showCancelButton(false)
                                        .setConfirmClickListener(null).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            }
                        }).show();
            } else {
                // Nothing is deleted and no dialog opens when no row is ticked.
                MediaUtils.showError(Records.this, getString(R.string.nothingselected));
            }
        }
    }


    /**
     * Toggles selection mode. Entering and leaving both untick every row, so no old tick carries
     * over.
     */
    public void clickSelect(View view)
    {
        try {
            Vibrator vibratorService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibratorService.vibrate(10);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // show or hide the top select menu
        RelativeLayout rl = findViewById(R.id.layoutMenuBar);
        if (rl.getVisibility() == View.GONE) {
            rl.setVisibility(View.VISIBLE);
            if (records != null) {
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).selectable = true;
                    records.get(i).checked = false;
                }
                adapter.notifyDataSetChanged();
                recordList.invalidateViews();
            }
        } else {
            rl.setVisibility(View.GONE);

            if (records != null) {
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).selectable = false;
                    records.get(i).checked = false;
                }
                adapter.notifyDataSetChanged();
                recordList.invalidateViews();
            }
        }
    }

    /**
     * Sets checked only, so the checkboxes stay hidden unless selection mode has already made the
     * rows selectable.
     */
    public void clickSelectAll(View view)
    {
        Vibrator vibratorService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibratorService.vibrate(10);
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                records.get(i).checked = true;
            }
            adapter.notifyDataSetChanged();
            recordList.invalidateViews();
        }
    }

    public void clickSelectAudio(View view)
    {
        Vibrator vibratorService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibratorService.vibrate(10);
        try {
            currentPath = OutputPaths.audioOutputFolder;
            // records is the list the old adapter holds, so clearing it empties the old adapter
            // before records is replaced. It is null when the folder shown before was missing.
            if (records != null)
                records.clear();
            // If the audio folder is missing, loadRecords returns null and the sort below throws.
            // The catch then logs and shows a toast, with records left null and currentPath
            // already switched.
            records = loadRecords(new File(currentPath));
            Collections.sort(records);
            // setupList sorts again and builds a fresh adapter over the new list.
            setupList();
            adapter.notifyDataSetChanged();
            recordList.invalidateViews();
            final TextView txt = findViewById(R.id.textDetailPath);
            // The path label changes only when loading succeeded.
            txt.setText(currentPath);
        } catch (Exception t) {
            if (t.getMessage() != null) {
                Log.e("Records.java", t.getMessage());
            } else {
                Log.e("Records.java", "Unknown error");
            }
            Toast.makeText(this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as clickSelectAudio, but for the video output folder.
     */
    public void clickSelectVideo(View view)
    {
        Vibrator vibratorService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibratorService.vibrate(10);

        try {
            currentPath = OutputPaths.videoOutputFolder;
            if (records != null)
                records.clear();
            records = loadRecords(new File(currentPath));
            Collections.sort(records);
            setupList();
            adapter.notifyDataSetChanged();
            recordList.invalidateViews();
            final TextView txt = findViewById(R.id.textDetailPath);
            txt.setText(currentPath);
        } catch (Exception t) {
            if (t.getMessage() != null) {
                Log.e("Records.java", t.getMessage());
            } else {
                Log.e("Records.java", "Unknown error");
            }
            Toast.makeText(this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unticks every row and leaves selection mode as it is.
     */
    public void clickUnSelectAll(View view)
    {
        Vibrator vibratorService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibratorService.vibrate(10);
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                records.get(i).checked = false;
            }
            adapter.notifyDataSetChanged();
            recordList.invalidateViews();
        }
    }

    /**
     * Removes library rows whose DATA column equals the file's absolute path, in both the audio
     * and the video external tables. Each delete has its own try, so a failure in the audio table
     * still lets the video delete run. A path that is in neither table removes no rows.
     */
    public final void deleteFromMediaStore(Context act, File file)
    {
        ContentResolver mContentResolver = act.getContentResolver();
        try {
            mContentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.AudioColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        try {
            mContentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from the info screen rebuilds the activity. recreate reruns onCreate,
        // which reloads from the video folder even if the audio folder was showing.
        if (requestCode == 5) {
            selectedFileName = "";
            recreate(); // hard reset
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // checks to close the list menu first, if opened
            RelativeLayout rl = findViewById(R.id.layoutMenuBar);
            // The first back press only leaves selection mode; a back press with the bar hidden
            // leaves the activity.
            if (rl.getVisibility() == View.VISIBLE) {
                rl.setVisibility(View.GONE);
                if (records != null) {
                    for (int i = 0; i < records.size(); i++) {
                        records.get(i).selectable = false;
                        records.get(i).checked = false;
                    }
                    adapter.notifyDataSetChanged();
                    recordList.invalidateViews();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {

            savedState = savedInstanceState;
            currentPath = OutputPaths.videoOutputFolder;
            // Loading before setContentView works because loadRecords does not touch views. A null
            // result leaves the list without an adapter.
            records = loadRecords(new File(currentPath));

            setContentView(R.layout.records2);

            try {
                Toolbar toolbar = findViewById(R.id.toolbar);
                try {
                    setSupportActionBar(toolbar);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
                // Keeps the header fixed instead of collapsing as the list scrolls.
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
                collapsingToolbarLayout.setTitle(" ");
                // nextInt(3) returns 0, 1 or 2. 1 picks audiobackground, 2 picks headerlibrary1,
                // and 0 picks headerlibrary2.
                int header = new Random().nextInt(3);
                if (header == 1) {
                    collapsingToolbarLayout.setBackground(DrawableLoader.getDrawable(this, R.drawable.audiobackground));
                } else if (header == 2) {
                    collapsingToolbarLayout.setBackground(DrawableLoader.getDrawable(this, R.drawable.headerlibrary1));
                } else {
                    collapsingToolbarLayout.setBackground(DrawableLoader.getDrawable(this, R.drawable.headerlibrary2));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            setupList();

            boolean allowConfig = OutputPaths.isPremium;
            final TextView txt = findViewById(R.id.textDetailPath);
            txt.setText(currentPath);

        } catch (Exception t) {
            // Any failure in setup, such as a missing view, shows a toast and closes the screen.
            Toast.makeText(this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }


    @Override
    public void onDestroy() {
        if (adapter != null) {
            // ArrayAdapter.clear empties the list the adapter was built on, which is the records
            // list itself.
            adapter.clear();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisiblePosition,
                         int numberOfVisibleItems, int totalNumberOfItems) {}

    @Override
    public void onScrollStateChanged(AbsListView arg0, int scrollState) {}

}
