/*
 * Shows saved sketches in a RecyclerView: row 0 is a header view passed in by the caller, with a
 * search box. In MAIN mode with no search text, row 1 is a "new sketch" tile, and the sketches
 * follow. The constructor copies the caller's list into `list` as the full set. Each edit of the
 * search box runs filter, which rebuilds shownList from `list` and refreshes. getItemCount and
 * onBindViewHolder both read the mode and the search text live, so they agree on how many rows
 * come before the sketches. Tapping a sketch opens DrawActivity in MAIN mode, an edit dialog in
 * EDIT mode, or toggles the sketch in checkedItems in DElETE mode.
 */
package com.talrifen.slm.Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrifen.slm.Dialog.EditDialog;
import com.talrifen.slm.Dialog.NewSketchDialog;
import com.talrifen.slm.DrawActivity;
import com.talrifen.slm.MainActivity;
import com.talrifen.slm.ModeSelectActivity;
import com.talrifen.slm.R;
import com.talrifen.slm.RealmData.SketchItem;
import com.talrifen.slm.SketchFragment;
import com.talrifen.slm.Util.CheckedItem;
import com.bumptech.glide.Glide;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SketchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request codes for the storage and camera permission requests made from the new-sketch
     * dialog. The activity that receives the permission result tells the two requests apart by
     * these values.
     */
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2001;
    public static final int PERMISSION_TAKE_PHOTO = 2002;

    private Context context;
    /**
     * Holds the same object the caller passed in, not a copy. The clear and add calls in filter
     * and the inserts in newSketch therefore also change the caller's list.
     */
    public RealmList<SketchItem> shownList;
    /**
     * Unfiltered copy built in the constructor. filter reads from it, and newSketch inserts each
     * new sketch at its front.
     */
    public RealmList<SketchItem> list;
    private View header;
    private EditText search;
    private ImageView search_img;
    private Drawable border_gray,border_accent,border_gray_solid_white;
    private int color_accent,color_gray;
    private String sketch_header;

    /**
     * getItemViewType returns the position itself, so only position 0 matches this value and gets
     * the header holder.
     */
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item

    private Mode mode;
    /**
     * Decides whether the new-sketch tile and the checkboxes appear, and what a tap on a sketch
     * does.
     */
    public enum Mode {
        MAIN,
        EDIT,
        DElETE
    }

    /**
     * Must be set before any tap in DElETE mode, because the click handler calls contains, add and
     * remove on it. Those calls compare entries with CheckedItem's equals.
     */
    private ArrayList checkedItems;
    public void setCheckedItems(ArrayList checkedItems) {
        this.checkedItems = checkedItems;
    }

    /**
     * headerView must contain views with the ids search and search_img, and it becomes the single
     * header row. The context must be an Activity for the permission and picker requests,
     * otherwise they are skipped. backToMain also casts it to MainActivity.
     */
    public SketchAdapter(Context context, RealmList<SketchItem> list, View headerView, Mode mode) {

        this.context = context;
        sketch_header = context.getResources().getString(R.string.new_sketch);
        shownList = list;
        this.list = new RealmList<>();
        this.list.addAll(shownList);
        color_accent = context.getResources().getColor(R.color.colorAccent);
        color_gray = context.getResources().getColor(R.color.textcolor);
        header = headerView;
        search = headerView.findViewById(R.id.search);
        search_img = headerView.findViewById(R.id.search_img);
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is selected only while the box has text, so here it works as a clear
                // button. Setting empty text fires afterTextChanged, which restores the full list
                // and deselects the icon; the keyboard is then hidden.
                if(search_img.isSelected()) {
                    search.setText("");
                    search.clearFocus();
                    InputMethodManager imm = (InputMethodManager) SketchAdapter.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        border_gray = context.getResources().getDrawable(R.drawable.border_lightgray);
        border_accent = context.getResources().getDrawable(R.drawable.border_accent);
        border_gray_solid_white = context.getResources().getDrawable(R.drawable.border_lightgray_solid_white);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased with the default locale before filtering, so matching
                // ignores case.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                filter(text);

                // Keeps the icon's selected state in step with whether there is text, which is
                // what the icon's click handler checks.
                if(!search.getText().toString().isEmpty()) {
                    search_img.setSelected(true);
                } else {
                    search_img.setSelected(false);
                }

            }
        });
        this.mode = mode;
    }

    private class VHHeader extends RecyclerView.ViewHolder{
        private VHHeader(View itemView) {
            super(itemView);
        }
    }

    private class VHItem extends RecyclerView.ViewHolder{
        LinearLayout container;
        ImageView image, image_container;
        ImageView checkbox;
        TextView name, time;

        private VHItem(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.sketch_item);
            image_container = itemView.findViewById(R.id.image_container);
            image = itemView.findViewById(R.id.image);
            // Measures the container once when the holder is built; the measured height is read
            // but not kept.
            image_container.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            image_container.getMeasuredHeight();
            checkbox = itemView.findViewById(R.id.checkbox);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);

        }
    }

    /**
     * Ids follow row positions, so an id moves to a different sketch after filtering or an insert
     * at the front.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header holder always wraps the one header view given to the constructor; it is never
        // inflated.
        if(viewType == TYPE_HEADER){
            return new VHHeader(header);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sketch_item, parent, false);
        return new VHItem(view);
    }

    public boolean isHeader(int position){
        return position == 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof VHItem) {
            final VHItem vhItem = (VHItem) holder;
            // The new-sketch tile exists only in MAIN mode with an empty search, matching the
            // extra row counted in getItemCount.
            if(mode == Mode.MAIN && search.getText().length() == 0 && position == 1) {
                float density = context.getResources().getDisplayMetrics().density;
                vhItem.image_container.setBackground(border_gray_solid_white);
                vhItem.image.setImageResource(R.drawable.new_sketch);
                // The icon is 37 dp converted to pixels and rounded. At density 2.0 this gives
                // (int)(74 + 0.5) = 74 px.
                vhItem.image.getLayoutParams().height = vhItem.image.getLayoutParams().width = (int) (37 * density + 0.5f);
                vhItem.name.setText(context.getString(R.string.sketch_item_new));
                vhItem.name.setGravity(Gravity.CENTER_HORIZONTAL);
                vhItem.time.setText("");
                vhItem.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newSketchDialog();
                    }
                });

            } else if(getItemCount() > 1){
                final SketchItem item;
                // Subtracts the rows ahead of the sketches. With 3 sketches in MAIN mode and no
                // search, the count is 5 and position 2 binds shownList.get(0). Otherwise
                // position 1 binds shownList.get(0).
                if(mode == Mode.MAIN && search.getText().length() == 0) {
                    item = shownList.get(position - 2);
                } else {
                    item = shownList.get(position - 1);
                }
                // The picture fills its tile, also where this holder showed the new-sketch tile.
                vhItem.image.getLayoutParams().height = vhItem.image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                vhItem.name.setGravity(Gravity.NO_GRAVITY);
                vhItem.name.setText(item.realmGet$name());
                vhItem.time.setText(item.realmGet$time());
                vhItem.name.setTextColor(context.getResources().getColor(R.color.textcolor));
                vhItem.time.setTextColor(context.getResources().getColor(R.color.textcolor));

                // A stored path is loaded by Glide as a local file Uri and fitted inside the tile.
                // A null or empty path shows the placeholder, cropped to fill the tile.
                if(item.realmGet$img() != null && item.realmGet$img().length() > 0) {
                    Uri uri = Uri.fromFile(new File(item.realmGet$img()));
                    Glide.with(context)
                            .load(uri)
                            .into(vhItem.image);
                    vhItem.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    vhItem.image.bringToFront();
                } else {
                    vhItem.image.setImageResource(R.drawable.empty_sketch);
                    vhItem.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }


                    // Each bind resets the border and checkbox to their unselected look, clearing
                    // any accent left by an earlier tap.
                    vhItem.image_container.setBackground(border_gray);
                    vhItem.image_container.bringToFront();
                    vhItem.checkbox.setSelected(false);

                // Checkboxes are shown only in DElETE mode; in the other modes they take no space.
                if (mode == Mode.DElETE) {
                    vhItem.checkbox.setVisibility(View.VISIBLE);
                    vhItem.checkbox.bringToFront();
                } else {
                    vhItem.checkbox.setVisibility(View.GONE);
                }
                // position and item are captured when the row is bound, so the handlers act on the
                // sketch that was shown at that time.
                vhItem.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode == Mode.MAIN) {
                            startDrawAct(item);
                        } else if (mode == Mode.EDIT) {
                            // The tile stays in accent colors while the dialog is open; cancel
                            // rebinds the row to bring back the gray look.
                            vhItem.image_container.setBackground(border_accent);
                            vhItem.name.setTextColor(color_accent);
                            vhItem.time.setTextColor(color_accent);
                            final CheckedItem checkedItem = new CheckedItem(item.realmGet$name(), item.realmGet$idx());
                            final EditDialog editDialog = new EditDialog(context, checkedItem);
                            editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            editDialog.show();
                            editDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty name only shows a toast and keeps the dialog open.
                                    // Otherwise EditDialog saves the edit, and the screen is
                                    // replaced by a fresh SketchFragment.
                                    if (editDialog.name.getText().toString().equals("")) {
                                        Toast.makeText(context, context.getString(R.string.sketch_name_alert), Toast.LENGTH_SHORT).show();
                                    } else {
                                        editDialog.editSketch();
                                        editDialog.editSketch();
                                        editDialog.dismiss();
                                        backToMain();
                                    }
                                }
                            });
                            editDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Rebinding this row through onBindViewHolder restores the
                                    // gray border. It also restores the default text color set
                                    // there.
                                    notifyItemChanged(position);
                                    editDialog.dismiss();
                                }
                            });
                        } else if (mode == Mode.DElETE) {
                            // A fresh CheckedItem is built from the name and idx on each tap, so
                            // finding it in checkedItems depends on CheckedItem's equality. Each
                            // tap adds or removes the sketch and switches the tile's look to
                            // match.
                            final CheckedItem checkedItem = new CheckedItem(item.realmGet$name(), item.realmGet$idx());
                            if (checkedItems.contains(checkedItem)) {
                                checkedItems.remove(checkedItem);
                                vhItem.image_container.setBackground(border_gray);
                                vhItem.name.setTextColor(color_gray);
                                vhItem.time.setTextColor(color_gray);
                                vhItem.checkbox.setSelected(false);
                            } else {
                                checkedItems.add(checkedItem);
                                vhItem.image_container.setBackground(border_accent);
                                vhItem.name.setTextColor(color_accent);
                                vhItem.time.setTextColor(color_accent);
                                vhItem.checkbox.setSelected(true);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Throws ClassCastException unless the context is a MainActivity. The new fragment is added
     * with ModeSelectActivity.SKETCH_MODE as its tag.
     */
    public void backToMain() {
        (((MainActivity)context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_view_container, new SketchFragment(), ModeSelectActivity.SKETCH_MODE)).commit();
    }

    /**
     * The chosen sketch reaches DrawActivity through the "sketch_idx" key in the "SLM"
     * preferences, not through an intent extra. apply writes to disk later but updates the
     * in-memory preferences at once, so a reader of the same preferences sees the new idx.
     */
    private void startDrawAct(SketchItem item) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SLM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("sketch_idx", item.realmGet$idx());
        editor.apply();

        Intent intent = new Intent(context, DrawActivity.class);
        context.startActivity(intent);
    }

    /**
     * Keeps the sketches whose lowercased name contains the text as a substring, in the order they
     * have in `list`. For example, "ne" matches "My New One". Empty text restores every sketch.
     * Every sketch name must be non-null here.
     */
    private void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        shownList.clear();
        if (text.length() == 0) {
            shownList.addAll(list);
        } else {
            for (SketchItem item : list) {
                if (item.realmGet$name().toLowerCase().contains(text)) {
                    shownList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts the header, plus the new-sketch tile in MAIN mode with an empty search. With 3
     * sketches in EDIT mode this gives 4. An empty list in MAIN mode with no search gives 2, the
     * header and the tile.
     */
    @Override
    public int getItemCount() {
        if(mode == Mode.MAIN && search.getText().length() == 0) {
            return shownList.size() + 2;
        } else {
            return shownList.size() + 1;
        }
    }

    /**
     * Offers three choices: pick a gallery image, take a photo, or start an empty sketch. Each
     * choice dismisses the dialog. When a permission is missing, only the request is made; the
     * pick or capture is not started from this click.
     */
    private void newSketchDialog() {

        final NewSketchDialog dialog = new NewSketchDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Runtime permission requests exist only from API 23 (M). Below that, a
                    // missing permission just closes the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Activity activity = null;
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                        }
                        if (activity != null) {
                            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
                        }
                    }
                } else {
                    selectPhoto();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.shoot).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Below M the check is skipped, so the value stays 0, which equals
                // PERMISSION_GRANTED, and the camera starts directly. From M on it holds the
                // result of checkSelfPermission.
                int permissionCheck = 0;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionCheck += ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                }

                Log.e("permission", permissionCheck + "");

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Activity activity = null;
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                        }

                        if (activity != null) {
                            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_TAKE_PHOTO);
                        }
                    }
                } else {
                    dispatchTakePictureIntent();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path stores no image, so onBindViewHolder shows the placeholder for
                // this sketch.
                newSketch("");
                dialog.dismiss();
            }
        });
    }

    /**
     * Request codes passed to startActivityForResult for the gallery pick and the camera capture.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;
    private static final int REQUEST_TAKE_PHOTO = 1002;

    /**
     * The result goes to the hosting Activity's onActivityResult under REQUEST_PICK_IMAGE. Nothing
     * happens if the context is not an Activity.
     */
    public void selectPhoto() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        Activity activity = null;
        if(context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    /**
     * Absolute path of the latest file made for the camera to write into. Each createImageFile
     * call overwrites it.
     */
    public String mCurrentPhotoPath;

    public void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Log.e("exception", ex.toString());
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // getUriForFile needs a FileProvider declared with exactly this authority, the
                // package name plus ".com.talrifen.slm.provider". If none covers the file's
                // directory, it throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".com.talrifen.slm.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                Activity activity = null;
                if(context instanceof Activity) {
                    activity = (Activity) context;
                }

                if (activity != null) {
                    activity.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                }
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds a random number between this prefix and ".jpg", so two shots in the
        // same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp;
        // Uses the app's own Pictures folder on external storage.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Log.e("path", storageDir.toString());
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The path is stored before returning, so it is set by the time the capture intent starts.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Opened in newSketch, then used by getNextKey and getTodayIdx, which run inside that
     * instance's transaction.
     */
    private Realm realm;

    /**
     * Runs as one Realm transaction. It creates the sketch with the next free key and names it
     * sketch_header plus a three-digit counter. It stamps the current time as yyyy-MM-dd HH:mm,
     * puts the sketch at the front of both lists, and opens DrawActivity on it.
     */
    private void newSketch(final String img) {

        long now = System.currentTimeMillis();
        final Date date = new Date(now);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);
        realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        realm.executeTransaction(new Realm.Transaction() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void execute(Realm realm) {
                // idx is the primary key passed to createObject, taken from getNextKey.
                SketchItem newSketch = realm.createObject(SketchItem.class, getNextKey());
                getTodayIdx();
                newSketch.realmSet$img(img);
                // The counter is padded to three digits: 5 becomes "005" and 12 becomes "012".
                // Values of 1000 or more are not cut.
                newSketch.realmSet$name(sketch_header + String.format("%1$03d", getTodayIdx()));
                newSketch.realmSet$time(sdf.format(date));
                newSketch.realmSet$img(img);
                // Index 0 of shownList is drawn at row 2 in MAIN mode with no search, just after
                // the new-sketch tile.
                shownList.add(0, newSketch);
                list.add(0, newSketch);
                startDrawAct(newSketch);
                Log.e("sketches", newSketch.realmGet$name() + " " + newSketch.realmGet$time());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the largest stored idx plus one, or 0 when there are no sketches, because max
     * returns null then. For stored keys 0, 1 and 4 it returns 5; gaps are never reused.
     */
    private int getNextKey() {
        int nextKey = 0;
        try {
            Number number = realm.where(SketchItem.class).max("idx");
            if (number!=null) {
                nextKey = number.intValue() + 1;
            }
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        return nextKey;
    }

    /**
     * Takes names containing sketch_header, sorted descending, and parses the three characters
     * after the header length. The first name that parses gives the result, plus one. For "H002"
     * and "H010" with header "H", the first name is "H010", so the result is 11. If nothing
     * matches or parses, it returns 1.
     */
    private int getTodayIdx() {
        try {
            if (realm.where(SketchItem.class).contains("name", sketch_header).count() == 0) return 1;
            RealmResults<SketchItem> items = realm.where(SketchItem.class).contains("name", sketch_header).findAllSorted("name", Sort.DESCENDING);
            for(SketchItem item : items) {
                String name = item.realmGet$name();
                if (name==null) continue;

                try {
                    // A name shorter than the header plus three characters, or one with non-digits
                    // there, throws. The error is printed and the next name is tried.
                    return Integer.parseInt(name.substring(sketch_header.length(), sketch_header.length() + 3))+1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return 1;
    }
}
