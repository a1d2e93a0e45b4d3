/*
 * Feeds a list or grid with file rows, each showing an icon, the file name, a size-and-date line
 * and an optional selection checkbox. getView recycles row views through a ViewHolder kept in the
 * view tag, and it builds a new CheckedChangeListener for each bound item. A long press on any
 * checkbox opens a dialog of bulk selection commands, whose set is fixed in the constructor from
 * the selection mode. notifyDataSetChanged rereads the clock and date-order settings before
 * redrawing, so rows follow a changed system format. A null items list simply shows no rows.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatro.anyvideoconvg.R;

import group.pals.android.lib.ui.filechooser.io.IFile;

import java.util.Calendar;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

    /**
     * File item holder.
     */
    public final static class ViewHolder {

        public CheckBox checkBox;
        public ImageView icon;
        public TextView fileName;
        public TextView fileInfo;
    }

    public final Context context;
    /**
     * Created once from the context in the constructor and reused for every new row.
     */
    public LayoutInflater inflater;
    /**
     * Data holder.
     */
    public List<FileListItem> items;
    /**
     * File selection mode.
     */
    public final FileChooserFilters.ChooserMode selectionMode;
    /**
     * Check if we should show the check box for file items
     */
    public boolean showCheckboxes;
    /**
     * Built in the constructor from the current 24-hour and day-first settings. It is refreshed in
     * notifyDataSetChanged and read by getView when it picks a date format.
     */
    public final CoroutineIntrinsics.DateFormatSettings dateFormatSettings;

    /**
     * One listener is shared by every visible checkbox, and it builds a fresh dialog on each long
     * press. Returning true consumes the long press, so no click follows it.
     */
    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            final Context context = v.getContext();
            final ConversionHost host = new ConversionHost(){};
            final Integer[] options = selectionOptions;
            final String title = context.
                    getString(R.string.afc_title_advanced_selection);

            final ContextMenuAdapter cma = new ContextMenuAdapter(context, options);

            final View view = LayoutInflater.from(context)
                    .inflate(R.layout.afc_context_menu_view, null);
            final ListView listView = (ListView) view.findViewById(R.id.afc_context_menu_view_listview_menu);
            listView.setAdapter(cma);

            final AlertDialog dialog = CoroutineIntrinsics.newAlertDialog(context);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, null, (DialogInterface.OnClickListener) null);
            // Touching outside the dialog closes it without running a command.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitle(title);
            dialog.setView(view);

            final AdapterView.OnItemClickListener dicl = new DialogItemClickListener(dialog, host, options);
            listView.setOnItemClickListener(dicl);

            dialog.show();

            return true;
        }
    };

    /**
     * Available selection items in advanced selection dialog.
     */
    public final Integer[] selectionOptions;

    /**
     *
     * @param context current context
     * @param items data to show
     * @param selectionMode file selection mode
     * @param showCheckboxes {@code true} to show CheckBox, {@code false} otherwise.
     */
    public FileListAdapter(Context context, List<FileListItem> items, FileChooserFilters.ChooserMode selectionMode, boolean showCheckboxes) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.selectionMode = selectionMode;
        this.showCheckboxes = showCheckboxes;
        // the first two modes only get the basic selection commands
        switch (this.selectionMode.ordinal()) {
            case 0:
            case 1:
                selectionOptions = new Integer[]{
                        R.string.afc_cmd_advanced_selection_all,
                        R.string.afc_cmd_advanced_selection_none,
                        R.string.afc_cmd_advanced_selection_invert,
                };
                break;
            default:
                selectionOptions = new Integer[]{
                        R.string.afc_cmd_advanced_selection_all,
                        R.string.afc_cmd_advanced_selection_none,
                        R.string.afc_cmd_advanced_selection_invert,
                        R.string.afc_cmd_select_all_files,
                        R.string.afc_cmd_select_all_folders
                };
                break;
        }
        // Initial snapshot of the format settings; the same object is updated in place later.
        dateFormatSettings = new CoroutineIntrinsics.DateFormatSettings(
                CoroutineIntrinsics.is24Hour(this.context),
                CoroutineIntrinsics.isDayFirst(this.context));
    }

    public FileListItem getItem(int position) {
        // With a null list this returns null. With a list, a position outside 0 to size-1 throws
        // IndexOutOfBoundsException from List.get.
        return items != null ? items.get(position) : null;
    }

    /**
     * Applies the filter to every item in order, overwriting any earlier selection; a null list
     * gives a count of zero, so nothing changes. With notifyChanges false, the caller must trigger
     * a redraw later.
     */
    public void updateSelection(boolean notifyChanges, SelectionFilter filter) {
        // update items
        FileListItem item;
        for (int i = 0; i < getCount(); i++) {
            item = getItem(i);

            // NOTE: if filter is NULL (not set), every item gets selected
            item.setSelected(filter == null || filter.accept(item.file));
        }

        // redraw UI
        if (notifyChanges) {
            // Goes through the override below, so the date settings are refreshed as well.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the file, when items
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FileListItem item = getItem(position);

        View v = convertView;
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Keeping the holder in the tag
        // avoids repeated findViewById calls on later binds.
        if (v == null) {
            v = inflater.inflate(R.layout.afc_file_item, null);

            // construct UI holder for later recycling
            holder = new ViewHolder();
            holder.icon = (ImageView) v
                    .findViewById(R.id.afc_file_item_imageview_icon);
            holder.fileName = (TextView) v
                    .findViewById(R.id.afc_file_item_textview_filename);
            holder.fileInfo = (TextView) v
                    .findViewById(R.id.afc_file_item_textview_file_info);
            holder.checkBox = (CheckBox) v
                    .findViewById(R.id.afc_file_item_checkbox_selection);

            // associate holder with UI view
            v.setTag(holder);
        } else {
            // get UI holder for use later
            holder = (ViewHolder) v.getTag();
        }

        IFile file = item.file;

        // show correct layout (one line for grid view)
        holder.fileName.setSingleLine(parent instanceof GridView);

        // icon
        holder.icon.setImageResource(FileNameValidator.iconResFor(file));

        // show file info:
        // ITEM 1:
        // - filename
        // ITEM 2:
        // - file size
        // - last modified date
        // NOTE: if it is a directory, then last modified date only
        holder.fileName.setText(file.getName());
        // The strike-through flag is cleared on every bind, so a recycled row never shows one from
        // an earlier use.
        holder.fileName.setPaintFlags(holder.fileName.getPaintFlags()
                & ~Paint.STRIKE_THRU_TEXT_FLAG);

        //last modified date
        {
            final Context context = this.context;
            final long time = file.lastModified();
            final CoroutineIntrinsics.DateFormatSettings dateFormatSettings = this.dateFormatSettings;

            Calendar lastModifiedTime = Calendar.getInstance();
            lastModifiedTime.setTimeInMillis(time);

            // Going back one DAY_OF_YEAR crosses year boundaries, so the year and day-of-year
            // comparisons below still match correctly. For example, a file changed on 31 December
            // is recognised as yesterday on 1 January.
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);

            String dateTime = null;
            if (DateUtils.isToday(lastModifiedTime.getTimeInMillis())) {
                // show time only
                dateTime = DateUtils.formatDateTime(context,
                        lastModifiedTime.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_12HOUR);
            } else if (lastModifiedTime.get(Calendar.YEAR) == yesterday
                    .get(Calendar.YEAR)
                    && lastModifiedTime.get(Calendar.DAY_OF_YEAR) == yesterday
                    .get(Calendar.DAY_OF_YEAR)) {
                // show yesterday and time
                dateTime = String
                        .format("%s, %s",
                                context.getString(R.string.afc_yesterday),
                                DateUtils.formatDateTime(
                                        context,
                                        lastModifiedTime.getTimeInMillis(),
                                        DateUtils.FORMAT_SHOW_TIME
                                                | DateUtils.FORMAT_12HOUR));
            } else if (lastModifiedTime.get(Calendar.YEAR) == yesterday
                    .get(Calendar.YEAR)) {
                // within this year, show the date without year
                if (dateFormatSettings.use24Hour) {
                    // With use24Hour set, the abbreviated month and day are followed by the time;
                    // otherwise only the month and day are shown.
                    dateTime = DateUtils
                            .formatDateTime(
                                    context,
                                    lastModifiedTime
                                            .getTimeInMillis(),
                                    DateUtils.FORMAT_ABBREV_MONTH
                                            | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_NO_YEAR
                                            | DateUtils.FORMAT_SHOW_TIME
                                            | DateUtils.FORMAT_12HOUR);
                } else {
                    dateTime = DateUtils
                            .formatDateTime(
                                    context,
                                    lastModifiedTime
                                            .getTimeInMillis(),
                                    DateUtils.FORMAT_ABBREV_MONTH
                                            | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_NO_YEAR);
                }
            } else {
                // also show year
                if (dateFormatSettings.dayFirst) {
                    // dayFirst decides whether the time is appended to the dated string that
                    // includes the year.
                    dateTime = DateUtils
                            .formatDateTime(
                                    context,
                                    lastModifiedTime
                                            .getTimeInMillis(),
                                    DateUtils.FORMAT_ABBREV_MONTH
                                            | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_NO_YEAR
                                            | DateUtils.FORMAT_SHOW_YEAR
                                            | DateUtils.FORMAT_SHOW_TIME
                                            | DateUtils.FORMAT_12HOUR);
                } else {
                    dateTime = DateUtils
                            .formatDateTime(
                                    context,
                                    lastModifiedTime
                                            .getTimeInMillis(),
                                    DateUtils.FORMAT_ABBREV_MONTH
                                            | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_NO_YEAR
                                            | DateUtils.FORMAT_SHOW_YEAR);
                }
            }

            // last modified
            if (file.isDirectory()) {
                // Directories show only the date; their length is never read.
                holder.fileInfo.setText(dateTime);
            } else {
                // file size
                double size = file.length();
                String sizeText;
                // Sizes of zero or less print as 0 B. This also keeps Math.log10 away from zero
                // and negative input, which would give negative infinity or NaN.
                if (size <= 0.0) {
                    sizeText = "0 B";
                } else {
                    String[] units = {"B", "KB", "MB", "GB", "TB"};
                    short blockSize = 1024;
                    // This is floor(log base 1024 of size). For example, 1,500,000 bytes gives
                    // 6.176 / 3.010 ≈ 2.05, so index 2 (MB), and 1,500,000 / 1024² ≈ 1.43, which
                    // prints as "1.43 MB".
                    int unitIndex = (int) (Math.log10(size) / Math.log10(blockSize));
                    // The cap keeps the index inside units. For example, 2^50 bytes gives index 5,
                    // which is lowered to 4 and prints as "1,024.00 TB".
                    if (unitIndex >= 5) {
                        unitIndex = 4;
                    }
                    double scaledSize = size / Math.pow(blockSize, unitIndex);
                    // The outer format builds the inner pattern: "%,.0f %s" for whole bytes, such
                    // as 1023 printing as "1,023 B", and "%,.2f %s" otherwise. Digit grouping
                    // follows the default locale.
                    sizeText = String.format(String.format("%s %%s", unitIndex == 0 ? "%,.0f" : "%,.2f"),
                            scaledSize, units[unitIndex]);
                }
                holder.fileInfo.setText(String.format("%s, %s",
                        sizeText,
                        dateTime));
            }
        }


        // check-able status

        if (showCheckboxes) {
            // NOTE: we should check to hide the CheckBox if it is in
            // FilesOnly mode and an item is a folder
            if (FileChooserFilters.ChooserMode.FilesOnly.equals(selectionMode)
                    && file.isDirectory()) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                // selection mode
                holder.checkBox.setVisibility(View.VISIBLE);

                // focus status
                holder.checkBox.setFocusable(false);
                // A recycled checkbox still holds the listener of the item it showed before. If
                // setChecked ran before this line, that old listener would fire and change the
                // wrong item.
                holder.checkBox
                        .setOnCheckedChangeListener(new CheckedChangeListener(this, item));

                // selection mode
                holder.checkBox.setOnLongClickListener(longClickListener);

                // NOTE: do this AFTER we set listener
                holder.checkBox.setChecked(item.selected);
            }
        } else {
            // do not show
            holder.checkBox.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        // update date/time format settings
        dateFormatSettings.use24Hour = CoroutineIntrinsics.is24Hour(context);
        dateFormatSettings.dayFirst = CoroutineIntrinsics.isDayFirst(context);
        super.notifyDataSetChanged();
    }
}
