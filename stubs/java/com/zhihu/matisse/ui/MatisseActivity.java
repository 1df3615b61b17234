// Stand-in for Matisse 0.5.x's picker screen: a grid of the device's MediaStore images drawn through the chosen
// ImageEngine; a tap picks or unpicks an image (up to maxSelectable, numbered when countable) and 完成 returns the
// chosen files' paths.
package com.zhihu.matisse.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int COLUMNS = 3;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    /** Positions in the order they were picked. */
    private final List<Integer> chosen = new ArrayList<>();
    private Matisse.SelectionCreator spec;
    private BaseAdapter adapter;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = Matisse.SelectionCreator.current;
        if (spec == null) {
            finish();
            return;
        }
        final int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        final ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public Object getItem(int position) {
                return uris.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(MatisseActivity.this);
                    ImageView image = new ImageView(MatisseActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(size, size));
                    TextView badge = new TextView(MatisseActivity.this);
                    badge.setTextColor(Color.WHITE);
                    badge.setBackgroundColor(0xFF1E88E5);
                    badge.setPadding(16, 4, 16, 4);
                    cell.addView(badge, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP | Gravity.END));
                }
                // Every cell, GIF or not, is loaded with loadThumbnail, unlike Matisse, whose grid
                // loads GIF items through loadGifThumbnail.
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (size * spec.thumbnailScale),
                        placeholder, (ImageView) cell.getChildAt(0), uris.get(position));
                int order = chosen.indexOf(position);
                TextView badge = (TextView) cell.getChildAt(1);
                badge.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
                badge.setText(spec.countable ? String.valueOf(order + 1) : "✓");
                return cell;
            }
        };
        GridView grid = new GridView(this);
        grid.setId(android.R.id.list);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        done = new Button(this);
        done.setId(android.R.id.button1);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChosen();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WRAP));
        setContentView(root);
        updateDone();
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        List<String> types = new ArrayList<>();
        for (MimeType type : spec.mimeTypes) {
            types.add(type.mimeTypeName);
        }
        String selection = MediaStore.Images.Media.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(types.size(), "?")) + ")";
        // All matching images go into one grid, newest first, unlike Matisse, which groups them
        // into albums the user switches between.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                selection, types.toArray(new String[0]), MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            paths.add(cursor.getString(1));
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    private void toggle(int position) {
        if (!chosen.remove((Integer) position)) {
            if (chosen.size() >= spec.maxSelectable) {
                Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            chosen.add(position);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setText("完成(" + chosen.size() + "/" + spec.maxSelectable + ")");
        done.setEnabled(!chosen.isEmpty());
    }

    private void finishWithChosen() {
        ArrayList<String> result = new ArrayList<>();
        for (int position : chosen) {
            result.add(paths.get(position));
        }
        // Only the chosen paths go into the result, unlike Matisse, which also returns the chosen
        // content Uris under a separate extra.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, result));
        finish();
    }
}
