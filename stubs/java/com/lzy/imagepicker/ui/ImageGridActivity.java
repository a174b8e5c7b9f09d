// Stand-in for ImagePicker (com.lzy.imagepicker): a plain grid of the device's images; no camera tile, no cropping.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    private static final int COLUMNS = 3;

    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImagePicker picker = ImagePicker.getInstance();
        // This stub queries the media store without asking for the storage permission, whereas
        // ImagePicker's grid requests it first.
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setOnClickListener(v -> returnSelected());
        done.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        bar.addView(done);
        root.addView(bar);
        updateDone();

        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            final int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
            GridView grid = new GridView(this);
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return images.size();
                }

                @Override
                public Object getItem(int position) {
                    return images.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageItem item = images.get(position);
                    view.setAlpha(selected.contains(item) ? 0.5f : 1f);
                    if (picker.getImageLoader() != null) {
                        picker.getImageLoader().displayImage(ImageGridActivity.this, item.path, view, size, size);
                    }
                    return view;
                }
            });
            grid.setOnItemClickListener((parent, view, position, id) -> {
                ImageItem item = images.get(position);
                // In single mode a tap returns the image at once; ImagePicker, with crop on by
                // default, opens its crop screen first, which this stub never does.
                if (!picker.isMultiMode()) {
                    selected.clear();
                    selected.add(item);
                    returnSelected();
                    return;
                }
                // Each tap toggles the image, with no upper bound on the selection, unlike
                // ImagePicker, which stops at its select limit.
                if (!selected.remove(item)) selected.add(item);
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                updateDone();
            });
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            int data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(data);
                if (path == null) continue;
                ImageItem item = new ImageItem();
                item.path = path;
                images.add(item);
            }
        } finally {
            cursor.close();
        }
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private void returnSelected() {
        if (selected.isEmpty()) return;
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(selected));
        setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        finish();
    }
}
