// Stand-in for FlowLayout 1.1 (TagAdapter) in this project.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout and hears which ones get selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    /** Rebuilds the tags of the TagFlowLayout showing this adapter from the list as it is now. */
    public void notifyDataChanged() {
        if (layout != null) layout.rebuild();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}
