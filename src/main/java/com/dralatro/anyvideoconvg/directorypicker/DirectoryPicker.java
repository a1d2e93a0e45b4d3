/*
 * Shows one folder's subfolders followed by its audio files, and lets the user step into folders,
 * return a chosen folder, create folders or delete selected items. Each folder level is a new
 * instance of this activity started for result, and a picked path is passed back through
 * onActivityResult down the chain to the first caller. onCreate reads the start folder and mode
 * from the intent extras and calls refreshList, which rebuilds the file list, a parallel list of
 * selection states and the adapter. The adapter and the selection and delete handlers all find an
 * item's state by its position, so the entries and selectionStates lists must keep the same order
 * and length between refreshes.
 */
package com.dralatro.anyvideoconvg.directorypicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.format.DateUtils;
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
import com.dralatro.anyvideoconvg.R;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.ExtensionFilter;
import unnamed.ListItemState;
import unnamed.MediaUtils;

/**
 * The directoryPicker class visualizes the filesystem so that's possibile
 * to select a folder and to manage its files.
 */

public class DirectoryPicker extends AppCompatActivity implements AbsListView.OnScrollListener {

	/**
	 * Starts as external storage and is replaced by the startDir extra only when that path is a
	 * directory.
	 */
	public File currentDir;
	public FileAdapter adapter;
	public ArrayList<File> entries;
	/**
	 * One state per entry at the same index; the adapter and the delete handler both depend on
	 * this pairing.
	 */
	public ArrayList<ListItemState> selectionStates;
    public ListView listView;

	public boolean showHidden = false;
	/**
	 * Makes the first listing in refreshList keep only folders; audio files are added by a second
	 * listing.
	 */
	public boolean foldersOnly = true;
	/**
	 * Read from the pickDirectory extra and passed on to every child picker; a value of 1 changes
	 * the header texts.
	 */
	public int pickMode=0;

	/* Filter for the supported audio file extensions */
	public static final ExtensionFilter AUDIO_EXTENSIONS = new ExtensionFilter(new String[]
	{
			".mp3", ".aac", ".m4a", ".flac",
			".wav", ".ogg", ".vorbis", ".mpc",
			".mp2", ".aiff", ".wma",
			".ape", ".mp4"
	});

	public final void refreshList(){

        // Folders come first, sorted by name without regard to case.
        entries = filterFiles(currentDir.listFiles(), foldersOnly, showHidden);
        if (entries != null)
            Collections.sort(entries, fileComparator);

        //filter media file too
        ArrayList<File> mediaList = filterFiles(currentDir.listFiles(AUDIO_EXTENSIONS), false, showHidden);

        Collections.sort(mediaList, fileComparator);

        for (int i = 0; i < mediaList.size(); i++) {
            entries.add(mediaList.get(i));
        }

        selectionStates=null;

        // Create the selection state list for selecting multiple items
        selectionStates = new ArrayList<ListItemState>();
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {

                ListItemState state = new ListItemState();
                state.checked = false;
                state.checkVisible = false;
                entries.get(i).getPath();
                selectionStates.add(state);

            }
        }



	    // show the list
        if (entries!=null) {
            adapter = new FileAdapter(this, R.layout.directorypicker_list_item, entries);
            listView.setAdapter(adapter);
        }





        // Only folder rows react to taps: the folder opens in a child picker with the same mode,
        // under request code 124, which onActivityResult matches.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3)
            {

                if (!entries.get(index).isDirectory()) return;
                String dirName = entries.get(index).getAbsolutePath();

                Intent intent = new Intent(DirectoryPicker.this, DirectoryPicker.class);
                intent.putExtra("startDir", dirName);
                intent.putExtra("pickDirectory", pickMode);

                DirectoryPicker.this.startActivityForResult(intent, 124);

            }
        });







    }


	/**
	 * Deletes the children first so that each folder is empty by the time delete runs on it.
	 */
	public void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		fileOrDirectory.delete();
		// This check runs after the delete, so it sees the path as it is afterwards: a deleted
		// path no longer exists and counts as not a directory, so a media scan runs for it.
		if (!fileOrDirectory.isDirectory())
			MediaUtils.scanMedia(this, fileOrDirectory);
	}


    /**
     * File.listFiles returns null for a folder it cannot read; the for-each then throws, the catch
     * swallows the error, and an empty list comes back, so callers never get null.
     */
    public ArrayList<File> filterFiles(File[] entries, boolean dirOnly, boolean showHidden) {


		ArrayList<File> dirList = new ArrayList<File>();



		try{
			for (File entry: entries)
			{

				if (dirOnly && !entry.isDirectory())
				{
					continue;
				}

				if (!showHidden && entry.isHidden())
				{
					continue;
				}
				dirList.add(entry);
			}

			// Sorts by natural File order, which compares paths; refreshList sorts the result
			// again by fileComparator.
			Collections.sort(dirList);
		}catch (Exception e){}


		return dirList;
	}




	/**
	 * Puts folders before files, and orders by lower-cased name within each group: the folder "b"
	 * comes before the file "A.mp3", and "Alpha" comes before "beta".
	 */
	public Comparator<? super File> fileComparator = new Comparator<File>()
	{
		@Override
		public int compare(File lhs, File rhs)
		{
			if (lhs.isDirectory())
			{
				if (rhs.isDirectory())
				{
					return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
				}
				return -1;
			}
			else
			{
				if (rhs.isDirectory())
				{
					return 1;
				}
				return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
			}
		}
	};


	public void clickCancel(View v){
		finish();
	}

	/**
	 * Opens the confirmation only when at least one item is checked; confirming deletes each
	 * checked entry by its index and then refreshes.
	 */
	public void clickDeletedSelected(View v) {

        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(10);
        try {
            boolean someItemSelected = false;
            for (int i = 0; i < selectionStates.size(); i++) {
                if (selectionStates.get(i).checked == true) {
                    someItemSelected = true;
                    break;
                }
            }
            if (someItemSelected == true) {
                final SweetAlertDialog pDialog = new SweetAlertDialog(DirectoryPicker.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.areyousure))
                        .setContentText(getString(R.string.areyousurewarning))
                        .setConfirmText(getString(R.string.yesdeleteselected))
                        .setCancelText(getString(R.string.cancel))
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

                                // position starts from 0
                                // position=0 indicates first row and so on..

                                for (int i = 0; i < selectionStates.size(); i++) {
                                    if (selectionStates.get(i).checked == true) {

                                        try {
                                            // Indexes into entries stay valid for the whole loop
                                            // because refreshList runs only after it ends.
                                            if (entries.get(i).isDirectory()) {
                                                deleteRecursive(entries.get(i));


                                            } else {
                                                entries.get(i).delete();
                                                MediaUtils.scanMedia(DirectoryPicker.this, entries.get(i));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                }

                                RelativeLayout barMenu = findViewById(R.id.layoutMenuBar);
                                barMenu.setVisibility(View.GONE);
                                // Rebuilds the list so deleted items disappear, and resets all
                                // checkboxes through the new states.
                                refreshList();


                                // The same dialog is turned into a success notice; clearing its
                                // confirm handler stops a second tap from running the delete loop
                                // again.
                                sDialog.setTitleText(getString(R.string.deleted))
                                        .setContentText(getString(R.string.deletedconfirmation))
                                        .setConfirmText(getString(R.string.ok))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);


                            }
                        });

                pDialog.show();
            } else {
                MediaUtils.showError(DirectoryPicker.this, getString(R.string.nothingselected));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

	/**
	 * Returns the folder being shown, as an absolute path under chosenDir.
	 */
	public void clickPick(View v){

	    String dir = currentDir.getAbsolutePath();

		//set the item name to the intent so that we can capture it later
		Intent intent = new Intent();

		intent.putExtra("chosenDir", dir);
		//set the result of the intent
		setResult(Activity.RESULT_OK, intent);

		finish();
	}

	/**
	 * Toggles selection mode by showing or hiding the menu bar; entering or leaving it clears
	 * every check.
	 */
	public void clickSelect(View v){

        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(10);

		RelativeLayout barMenu=findViewById(R.id.layoutMenuBar);
		if (barMenu.getVisibility() == View.GONE){
			barMenu.setVisibility(View.VISIBLE);

			if (entries!=null) {
				for (int i = 0; i < entries.size(); i++) {
					selectionStates.get(i).checkVisible = true;
					selectionStates.get(i).checked = false;
				}
			}
		}else{
			//disable visibility of the checkboxes
			barMenu.setVisibility(View.GONE);

			if (entries!=null) {
				for (int i = 0; i < entries.size(); i++) {
					selectionStates.get(i).checkVisible = false;
					selectionStates.get(i).checked = false;
				}
			}
		}
		adapter.notifyDataSetChanged();

	}

	public void clickSelectAll(View v){

        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(10);
		if (entries!=null) {
			for (int i = 0; i < entries.size(); i++) {
				selectionStates.get(i).checked = true;
			}
		}
		// notifyDataSetChanged rebinds the rows from selectionStates, and invalidateViews redraws
		// the rows already on screen.
		adapter .notifyDataSetChanged();
		listView.invalidateViews();

	}

	public void clickUnSelectAll(View v){

        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(10);
		if (entries!=null) {
			for (int i = 0; i < entries.size(); i++) {
				selectionStates.get(i).checked = false;
			}
		}
		adapter.notifyDataSetChanged();
		listView.invalidateViews();
	}




	/**
	 * A child's OK result is passed on unchanged and this picker closes, so each level above it
	 * does the same and the path reaches the first caller; a cancelled child leaves this level
	 * open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 124:
				// if one of the deeper directories was picked up, return it back to the caller
				if (resultCode == Activity.RESULT_OK)
				{


					String dir = (String) data.getExtras().get("chosenDir");
					Intent intent = new Intent();
					intent.putExtra("chosenDir", dir);
					setResult(Activity.RESULT_OK, intent);


					finish();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		try {
			RelativeLayout barMenu = findViewById(R.id.layoutMenuBar);
			// Back first leaves selection mode; only when the bar is already hidden does it close
			// the activity.
			if (barMenu.getVisibility() == View.VISIBLE) {
				barMenu.setVisibility(View.GONE);


				if (selectionStates != null) {
					for (int i = 0; i < selectionStates.size(); i++) {
						selectionStates.get(i).checkVisible = false;
						selectionStates.get(i).checked = false;
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				super.onBackPressed();
			}
		}catch(Exception e){e.printStackTrace();}
	}



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();

		// pickDirectory picks the mode and startDir picks the start folder; a missing startDir
		// keeps the external storage default.
		pickMode = extras.getInt("pickDirectory");
		currentDir = Environment.getExternalStorageDirectory();
		String startDir = extras.getString("startDir");


		if (startDir != null)
		{
			File startDirFile = new File(startDir);

			if (startDirFile.isDirectory())
			{
				currentDir = startDirFile;
			}
		}




		setContentView(R.layout.directorypicker_list);
		listView = findViewById(R.id.listpicker);
		listView.setTextFilterEnabled(true);

		final Toolbar toolbar = findViewById(R.id.toolbar);
		try {
			setSupportActionBar(toolbar);
		}catch(Exception e) {e.printStackTrace();}
		CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
		toolbarLayout.setTitle(" ");
		AppBarLayout.LayoutParams params =
				(AppBarLayout.LayoutParams)((CollapsingToolbarLayout)findViewById(R.id.toolbar_layout)).getLayoutParams();
		params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);

		((TextView) findViewById(R.id.headerSubPath)).setText(currentDir.getAbsolutePath());
		setTitle(" ");


		// An empty name means the root path "/"; if it cannot be read, a toast is shown and
		// onCreate returns before refreshList, so the list stays empty.
		if (currentDir.getName().length() == 0)
		{
			if (!currentDir.canRead())
			{
				Toast.makeText(
						getApplicationContext(),
						"Could not read folder contents.",
						Toast.LENGTH_LONG
				).show();
				return;
			}
		}


        refreshList();

		if (this.pickMode==1) {
			((TextView) findViewById(R.id.headerText)).setText(getString(R.string.pick_directory_title));
			((TextView) findViewById(R.id.headerSubText)).setText(getString(R.string.pick_directory_subtitle));
			((TextView) findViewById(R.id.headerSubText2)).setText("");
		}



		// Opens the parent folder in a new picker; at the root getParent gives null, so the child
		// falls back to external storage.
		findViewById(R.id.textViewMyLibrary).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			    try {

					String dir = currentDir.getParent();

					Intent intent = new Intent(DirectoryPicker.this, DirectoryPicker.class);
					intent.putExtra("startDir", dir);
					intent.putExtra("pickDirectory", pickMode);

                    DirectoryPicker.this.startActivityForResult(intent, 124);
				}catch(Exception ex){

				}
			}
		});


		findViewById(R.id.textViewCreateDirectory).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 try{
				 new LovelyTextInputDialog(DirectoryPicker.this, R.style.EditTextTintTheme)
							.setTopColorRes(R.color.greenDark)
							.setTitle(getString(R.string.create_directory))
							.setMessage(getString(R.string.create_directory))
							.setIcon(R.drawable.dir_create)
							.setInputFilter(getString(R.string.renamefileerror), new LovelyTextInputDialog.TextFilter() {
								@Override
								public boolean check(String text) {
									// Accepts only text made entirely of characters from the
									// listed class; other input shows the renamefileerror message.
									return text.matches("[a-zA-Z0-9 \\-_()\u00e0\u00e8\u00ec\u00f2\u00f9\u00c0\u00c8\u00cc\u00d2\u00d9\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00e2\u00ea\u00ee\u00f4\u00fb\u00c2\u00ca\u00ce\u00d4\u00db\u00e3\u00f1\u00f5\u00c3\u00d1\u00d5\u00e4\u00eb\u00ef\u00f6\u00fc\u00ff\u00c4\u00cb\u00cf\u00d6\u00dc\u0178\u00e7\u00c7\u00df\u00d8\u00f8\u00c5\u00e5\u00c6\u00e6\u0153]*");
								}
							})
							.setConfirmButton(android.R.string.ok, new LovelyTextInputDialog.OnTextInputConfirmListener() {
								@Override
								public void onTextInputConfirmed(String text) {
                                    String pCurrentDirectory = currentDir.getPath();
                                    // The folder is created only when nothing exists at that name;
                                    // mkdirs also creates any missing parents.
                                    File f =new File(pCurrentDirectory + File.separator + text);
                                    if (!f.exists()) {
                                        f.mkdirs();
                                        refreshList();
                                    }else{
                                        MediaUtils.showError(DirectoryPicker.this,getString(R.string.create_directory_errror));
                                    }
								}
							})
							.show();
	        	}catch(Exception e){MediaUtils.showError(DirectoryPicker.this,e.toString());}
			}
		});

	}

	/**
	 * Binds each row to a file and to the selection state at the same position: a folder or audio
	 * icon, the name, the last-modified date, and a checkbox.
	 */
	public class FileAdapter extends ArrayAdapter<File>
	{
		public ArrayList<File> files;
		/**
		 * -1 means no row is highlighted.
		 */
		public int selectedPosition=-1;



		public FileAdapter(Context context, int textViewResourceId, ArrayList<File> files)
		{


			super(context, textViewResourceId, files);
            try {
                this.files = files;
            }
            catch (Exception e){e.printStackTrace();}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			View v = convertView;

			try {

				// Reuses a recycled row when one is given and inflates a new one only when needed.
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.directorypicker_list_item, null);
				}




				LinearLayout row = v.findViewById(R.id.LLRow);

				if (selectedPosition == position) {
					row.setBackgroundColor(0xA0BDD1DD);
				} else {

					row.setBackgroundColor(Color.TRANSPARENT); // color when not
					// selected
				}

				// get the current ListItemState

				ListItemState state = selectionStates.get(position);

				// get the CheckBox Element
				CheckBox chkbox = v.findViewById(R.id.checkBox);

				// assign the position of the respective checkbox as a tag
				// so that we can retrieve the ListItemState object
				// of the respective row from anywhere
				chkbox.setTag(position);

				if (state.checkVisible == true) {
					chkbox.setVisibility(View.VISIBLE);
				} else {
					chkbox.setVisibility(View.GONE);
				}

				if (state.checked) {
					chkbox.setChecked(true);
				} else {
					chkbox.setChecked(false);
				}

				chkbox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						CheckBox c = (CheckBox) v;


						int id = (Integer) v.getTag();
						// Writes the tap back into selectionStates, which is where the delete
						// handler reads the checks from.
						selectionStates.get(id).checked = c.isChecked();

					}
				});

				File file = files.get(position);

				if (file!=null) {


					ImageView image = v.findViewById(R.id.afc_folder);

					if (!file.isDirectory()) {


						image.setImageResource(R.drawable.afc_file_audio);

					} else {
						image.setImageResource(R.drawable.afc_folder);
					}

					TextView fileName = v.findViewById(R.id.afc_file_item_textview_filename);
					TextView info = v.findViewById(R.id.afc_file_item_textview_file_info);
					// Shows only the date part of the file's last-modified time.
					String last_modified = DateUtils.formatDateTime(getBaseContext(), file.lastModified(),
							DateUtils.FORMAT_SHOW_DATE);
					info.setText(last_modified);

					fileName.setText(file.getName());
				}

			}catch (Exception e){e.printStackTrace();}



			return v;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {


	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {


	}
}
