// Stand-in for BigImageViewPager (cc.shinichi.library): opens a full-screen preview of one image out of a list.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.view.ImagePreviewActivity;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private final ArrayList<String> imageList = new ArrayList<>();
    private int index;
    private boolean enableDragClose;
    private boolean showDownButton = true;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> images) {
        imageList.clear();
        imageList.addAll(images);
        return this;
    }

    public ImagePreview setImage(String image) {
        imageList.clear();
        imageList.add(image);
        index = 0;
        return this;
    }

    /**
     * Kept only until start resets it. In the library this flag lets a drag close the preview, but
     * nothing here reads it.
     */
    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    /** Opens the preview (a plain one: no dragging, no download button); the settings are then cleared. */
    public void start() {
        if (context == null || imageList.isEmpty()) return;
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(imageList));
        intent.putExtra(ImagePreviewActivity.EXTRA_INDEX, Math.max(0, Math.min(index, imageList.size() - 1)));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        context = null;
        imageList.clear();
        index = 0;
        enableDragClose = false;
        showDownButton = true;
    }
}
