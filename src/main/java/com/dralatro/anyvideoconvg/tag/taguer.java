/*
 * Shows a dialog for editing a media file's tags (title, album, artist, track, year, genre and
 * cover) and writes them back to the file in the background. showTagEditor stores the context,
 * activity, file path, the caller's TrackInfo and a summary view in fields, builds the dialog,
 * fills it from the TrackInfo and wires its buttons. Save and Clear change that same TrackInfo in
 * place and start SaveTagTask. SaveTagTask hides the editor behind a progress dialog and passes
 * the path and tags to MediaUtils.embedMetadata off the UI thread. It then copies the tags into
 * the summary view and calls loadCover, which re-reads the file's cover into the header and starts
 * its fade-in.
 */
package com.dralatro.anyvideoconvg.tag;

public class taguer extends androidx.appcompat.app.AppCompatActivity {
    /**
     * The caller's TrackInfo, held by reference. Clear and Save overwrite its fields before the
     * write starts, so the caller sees the new values whether or not the write succeeds.
     */
    public unnamed.TrackInfo tagData;
    /**
     * The editor dialog. It is closed by Cancel and by SaveTagTask.onPreExecute.
     */
    public android.app.Dialog dialog;
    // "inpic" while the file's embedded picture is shown in the editor, empty otherwise
    public String pictureState;
    /**
     * Header image inside rootView. loadCover must assign it before playHeaderAnimation runs.
     */
    public android.widget.ImageView headerView;
    public android.view.animation.Animation fadeInAnimation,  fadeOutAnimation;
    public android.widget.Spinner genreSpinner;
    public android.widget.ArrayAdapter<java.lang.String> genreAdapter;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the same SaveTagTask run.
     */
    public com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog progressDialog;
    public android.content.Context context;
    public String filePath;
    /**
     * Receives startActivityForResult, so the image chooser's result goes to this activity, tagged
     * with pickRequestCode.
     */
    public androidx.appcompat.app.AppCompatActivity activity;
    /**
     * The caller's view holding the summary TextViews and the header ImageView. Both are refreshed
     * after each write.
     */
    public android.view.View rootView;
    /**
     * Request code passed with the image chooser, so the receiving activity can tell this result
     * apart from others.
     */
    public static int pickRequestCode = 99;

    /**
     * Precondition: view must contain the metaXValue TextViews and the header id. Everything runs
     * inside the outer try, so any failure, such as a missing view id, is only printed and the
     * dialog does not appear.
     */
    public void showTagEditor(android.content.Context context, androidx.appcompat.app.AppCompatActivity activity, java.lang.String filePath, unnamed.TrackInfo tagData, android.view.View view) {
        try {
            this.context = context;
            this.filePath = filePath;
            this.tagData = tagData;
            this.activity = activity;
            pictureState = "";
            this.rootView = view;
            dialog = new android.app.Dialog(context);
            try {
                // Android requires window features before setContentView, so this call has to come
                // before the layout is set.
                dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
            dialog.setContentView(com.dralatro.anyvideoconvg.R.layout.tagmp3);
            try {
                // Copies the current window attributes so that only width, height and gravity
                // change. The dialog spans the screen width and is as tall as its content.
                final android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = android.view.Gravity.CENTER;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.setTitle("");
            } catch (java.lang.Exception exception) {
                exception.printStackTrace();
            }
            // Reads the embedded picture on a worker thread. Decoding and setting the view happen
            // inside runOnUiThread, because views may only be touched from the UI thread.
            new java.lang.Thread() {
                public void run() {
                    byte[] embeddedPicture = null;
                    try {
                        final android.media.MediaMetadataRetriever metaRetriver = new android.media.MediaMetadataRetriever();
                        metaRetriver.setDataSource(taguer.this.filePath);
                        embeddedPicture = metaRetriver.getEmbeddedPicture();
                        metaRetriver.release();
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                    }
                    // With no embedded picture, the layout's own image stays and pictureState
                    // remains empty. A Save made before this thread finishes also sends an empty
                    // picture state.
                    if (embeddedPicture != null) {
                        try {
                            final byte[] pictureData = embeddedPicture;
                            runOnUiThread(new java.lang.Runnable() {
                                @java.lang.Override
                                public void run() {
                                    android.graphics.Bitmap album = android.graphics.BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
                                    android.graphics.drawable.BitmapDrawable b = new android.graphics.drawable.BitmapDrawable(taguer.this.context.getResources(), album);
                                    ((android.widget.ImageView) dialog.findViewById(com.dralatro.anyvideoconvg.R.id.metadataPicture)).setBackground(b);
                                    // Marks the picture as loaded, so a later Save passes "inpic"
                                    // in tagData.picture.
                                    pictureState = "inpic";
                                }
                            });
                        } catch (java.lang.Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
            // Genres must be loaded before the adapter is built, because the adapter is created
            // over TrackInfo.genres.
            unnamed.TrackInfo.loadGenres();
            genreAdapter = new android.widget.ArrayAdapter<>(context, android.R.layout.simple_spinner_item, unnamed.TrackInfo.genres);
            genreAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            genreSpinner = ((android.widget.Spinner) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.spinnerMetadataGenre)));
            genreSpinner.setAdapter(genreAdapter);
            ((android.widget.TextView) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.textCancelBtn))).setOnClickListener(new android.view.View.OnClickListener() {
                @java.lang.Override
                public void onClick(android.view.View arg0) {
                    try {
                        dialog.dismiss();
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((android.widget.TextView) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.textClearBtn))).setOnClickListener(new android.view.View.OnClickListener() {
                @java.lang.Override
                public void onClick(android.view.View arg0) {
                    try {
                        // Clear empties all seven fields, including picture, and updates the
                        // summary view right away. The edit fields in the dialog are left as they
                        // are; onPreExecute closes the dialog anyway.
                        taguer.this.tagData.title = "";
                        taguer.this.tagData.album = "";
                        taguer.this.tagData.artist = "";
                        taguer.this.tagData.track = "";
                        taguer.this.tagData.year = "";
                        taguer.this.tagData.genre = "";
                        taguer.this.tagData.picture = "";
                        ((android.widget.TextView) (view.findViewById(com.dralatro.anyvideoconvg.R.id.metaTitleoValue))).setText(taguer.this.tagData.title);
                        ((android.widget.TextView) (view.findViewById(com.dralatro.anyvideoconvg.R.id.metaAlbumValue))).setText(taguer.this.tagData.album);
                        ((android.widget.TextView) (view.findViewById(com.dralatro.anyvideoconvg.R.id.metaArtistValue))).setText(taguer.this.tagData.artist);
                        ((android.widget.TextView) (view.findViewById(com.dralatro.anyvideoconvg.R.id.metaTrackValue))).setText(taguer.this.tagData.track);
                        ((android.widget.TextView) (view.findViewById(com.dralatro.anyvideoconvg.R.id.metaDateValue))).setText(taguer.this.tagData.year);
                        ((android.widget.TextView) (view.findViewById(com.dralatro.anyvideoconvg.R.id.metaGenreValue))).setText(taguer.this.tagData.genre);
                        // onPostExecute sets these same summary views again from tagData after the
                        // write.
                        new SaveTagTask().execute();
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((android.widget.TextView) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.textSaveBtn))).setOnClickListener(new android.view.View.OnClickListener() {
                @java.lang.Override
                public void onClick(android.view.View arg0) {
                    try {
                        android.widget.EditText titleTxt = ((android.widget.EditText) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.editTextMetdataTitle)));
                        taguer.this.tagData.title = titleTxt.getText().toString();
                        android.widget.EditText albumTxt = ((android.widget.EditText) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.editTextMetdataAlbum)));
                        taguer.this.tagData.album = albumTxt.getText().toString();
                        android.widget.EditText artistTxt = ((android.widget.EditText) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.editTextMetdataArtist)));
                        taguer.this.tagData.artist = artistTxt.getText().toString();
                        android.widget.EditText trackTxt = ((android.widget.EditText) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.editTextMetdataTrack)));
                        taguer.this.tagData.track = trackTxt.getText().toString();
                        android.widget.EditText yearTxt = ((android.widget.EditText) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.editTextMetdataYear)));
                        taguer.this.tagData.year = yearTxt.getText().toString();
                        // Genre comes from the spinner rather than free text, so only names in the
                        // genre list can be saved, including one appended below.
                        taguer.this.tagData.genre = genreSpinner.getSelectedItem().toString();
                        // "inpic" if the embedded picture was shown and left alone; empty after
                        // Change picture or Clear picture.
                        taguer.this.tagData.picture = pictureState;
                        new SaveTagTask().execute();
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // With a null tagData, neither the edit fields nor the picture buttons are set up and
            // show is never called, so the dialog stays hidden.
            if (tagData != null) {
                try {
                    ((android.widget.EditText) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.editTextMetdataTitle))).setText(tagData.title);
                    ((android.widget.EditText) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.editTextMetdataAlbum))).setText(tagData.album);
                    ((android.widget.EditText) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.editTextMetdataArtist))).setText(tagData.artist);
                    ((android.widget.EditText) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.editTextMetdataTrack))).setText(tagData.track);
                    ((android.widget.EditText) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.editTextMetdataYear))).setText(tagData.year);
                    // A null or empty genre leaves the spinner at its default first position.
                    if ((tagData.genre != null) && (tagData.genre.length() > 0)) {
                        boolean found = false;
                        for (int i = 0; i < genreAdapter.getCount(); i++) {
                            // compareTo is an exact, case-sensitive match. A tag of "rock" does
                            // not match a list entry "Rock" and falls through to the append
                            // branch.
                            if (genreAdapter.getItem(i).compareTo(tagData.genre) == 0) {
                                found = true;
                                genreSpinner.setSelection(i);
                                break;
                            }
                        }
                        // For example, with 3 genres and the tag "Chiptune" not found, the name is
                        // added at index 3. getCount then returns 4 and position 3 is selected,
                        // since the adapter was built over this same list.
                        if (!found) {
                            unnamed.TrackInfo.genres.add(tagData.genre);
                            genreSpinner.setSelection(genreAdapter.getCount() - 1);
                        }
                    }
                    ((android.widget.TextView) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.btnChangeMetadataPicture))).setOnClickListener(new android.view.View.OnClickListener() {
                        @java.lang.Override
                        public void onClick(android.view.View arg0) {
                            try {
                                // Clears the state before the chooser opens. The chosen image is
                                // handled by the activity's result handling, not in this class.
                                pictureState = "";
                                final android.content.Intent galleryIntent = new android.content.Intent();
                                galleryIntent.setType("image/*");
                                galleryIntent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                                taguer.this.activity.startActivityForResult(android.content.Intent.createChooser(galleryIntent, "SelectImage"), pickRequestCode);
                            } catch (java.lang.Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ((android.widget.TextView) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.btnClearMetadataPicture))).setOnClickListener(new android.view.View.OnClickListener() {
                        @java.lang.Override
                        public void onClick(android.view.View arg0) {
                            try {
                                // Puts back the nocover placeholder. With the empty state, a
                                // following Save sends an empty picture value.
                                pictureState = "";
                                ((android.widget.ImageView) (dialog.findViewById(com.dralatro.anyvideoconvg.R.id.metadataPicture))).setBackground(unnamed.DrawableLoader.getDrawable(taguer.this.context, com.dralatro.anyvideoconvg.R.drawable.nocover));
                            } catch (java.lang.Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Shown only after every listener is set. The embedded picture may still
                    // arrive later from the worker thread.
                    dialog.show();
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order is onPreExecute on the UI thread (close the editor, show progress), doInBackground
     * on a worker (write the tags), then onPostExecute on the UI thread (refresh the summary and
     * cover).
     */
    public class SaveTagTask extends android.os.AsyncTask {
        @java.lang.Override
        public java.lang.Object doInBackground(java.lang.Object[] p1) {
            try {
                // A return value of 1 counts as success and any other code triggers the error
                // message. onPostExecute still runs and shows the tagData values either way.
                int errcode = unnamed.MediaUtils.embedMetadata(filePath, tagData);
                if (errcode != 1) {
                    unnamed.MediaUtils.showError(context, "Tag writing failed");
                }
            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @java.lang.Override
        public void onPostExecute(java.lang.Object result) {
            super.onPostExecute(result);
            ((android.widget.TextView) (rootView.findViewById(com.dralatro.anyvideoconvg.R.id.metaTitleoValue))).setText(tagData.title);
            ((android.widget.TextView) (rootView.findViewById(com.dralatro.anyvideoconvg.R.id.metaAlbumValue))).setText(tagData.album);
            ((android.widget.TextView) (rootView.findViewById(com.dralatro.anyvideoconvg.R.id.metaArtistValue))).setText(tagData.artist);
            ((android.widget.TextView) (rootView.findViewById(com.dralatro.anyvideoconvg.R.id.metaTrackValue))).setText(tagData.track);
            ((android.widget.TextView) (rootView.findViewById(com.dralatro.anyvideoconvg.R.id.metaDateValue))).setText(tagData.year);
            ((android.widget.TextView) (rootView.findViewById(com.dralatro.anyvideoconvg.R.id.metaGenreValue))).setText(tagData.genre);
            // Re-reads the cover from the file, so the header shows what the file now holds after
            // the write.
            loadCover();
            // Dismissed last, so the progress stays visible while the summary and header are
            // refreshed.
            progressDialog.dismiss();
        }

        @java.lang.Override
        public void onPreExecute() {
            super.onPreExecute();
            // Closes the editor first, then shows a modal progress dialog. setCancelable(false)
            // keeps back presses from dismissing it during the write.
            dialog.dismiss();
            progressDialog = new com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog(context, com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(android.graphics.Color.parseColor("#A5DC86"));
            progressDialog.setTitleText(context.getString(com.dralatro.anyvideoconvg.R.string.updatemetadata));
            progressDialog.showCancelButton(false);
            progressDialog.setCustomImage(com.dralatro.anyvideoconvg.R.drawable.ic_action_metadata);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Called from onPostExecute, so it reads the file on the UI thread. With an embedded cover it
     * decodes that cover into the header; otherwise it falls back to a bundled image.
     */
    private void loadCover() {
        try {
            android.media.MediaMetadataRetriever metaRetriver = new android.media.MediaMetadataRetriever();
            metaRetriver.setDataSource(filePath);
            byte[] imagedata = metaRetriver.getEmbeddedPicture();
            metaRetriver.release();
            if (imagedata != null) {
                android.graphics.Bitmap album = android.graphics.BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length);
                android.graphics.drawable.BitmapDrawable b = new android.graphics.drawable.BitmapDrawable(context.getResources(), album);
                headerView = ((android.widget.ImageView) (rootView.findViewById(com.dralatro.anyvideoconvg.R.id.header)));
                headerView.setBackground(b);
            } else {
                // no embedded cover: pick one of the default header images at random
                java.util.Random random = new java.util.Random();
                // nextInt(3) yields 0, 1 or 2. 1 selects audiobackground, 2 selects
                // headerlibrary1, and 0 falls to the else branch with headerlibrary2, each about a
                // third of the time.
                int idx = random.nextInt(3);
                if (idx == 1) {
                    int id = com.dralatro.anyvideoconvg.R.drawable.audiobackground;
                    android.graphics.drawable.Drawable background = unnamed.DrawableLoader.getDrawable(context, id);
                    headerView = ((android.widget.ImageView) (rootView.findViewById(com.dralatro.anyvideoconvg.R.id.header)));
                    headerView.setBackground(background);
                } else if (idx == 2) {
                    int id = com.dralatro.anyvideoconvg.R.drawable.headerlibrary1;
                    android.graphics.drawable.Drawable background = unnamed.DrawableLoader.getDrawable(context, id);
                    headerView = ((android.widget.ImageView) (rootView.findViewById(com.dralatro.anyvideoconvg.R.id.header)));
                    headerView.setBackground(background);
                } else {
                    int id = com.dralatro.anyvideoconvg.R.drawable.headerlibrary2;
                    android.graphics.drawable.Drawable background = unnamed.DrawableLoader.getDrawable(context, id);
                    headerView = ((android.widget.ImageView) (rootView.findViewById(com.dralatro.anyvideoconvg.R.id.header)));
                    headerView.setBackground(background);
                }
            }
            // Every branch above assigns headerView first, which playHeaderAnimation depends on.
            playHeaderAnimation();
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads both animations but starts only the fade-in on the header. setFillAfter keeps the end
     * state once the 1500 ms run finishes, instead of snapping back.
     */
    public final void playHeaderAnimation() {
        fadeInAnimation = android.view.animation.AnimationUtils.loadAnimation(context, com.dralatro.anyvideoconvg.R.anim.welcome_fade_in_scale);
        fadeInAnimation.setDuration(1500);
        fadeInAnimation.setFillAfter(true);
        fadeOutAnimation = android.view.animation.AnimationUtils.loadAnimation(context, com.dralatro.anyvideoconvg.R.anim.welcome_fade_out);
        fadeOutAnimation.setDuration(5000);
        fadeOutAnimation.setFillAfter(true);
        headerView.startAnimation(fadeInAnimation);
    }
}
