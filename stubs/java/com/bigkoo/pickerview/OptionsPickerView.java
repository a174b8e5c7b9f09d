// Stand-in for Android-PickerView 3.x (OptionsPickerView) in this project.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * show() opens a dialog (in the middle with isDialog(true), else at the bottom) with a bar of cancel, title and
 * submit over the single-choice list of setPicker's items; submit reports the picked index (0 unless another is
 * picked or set with setSelectOptions) to the OnOptionsSelectListener and closes it.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private boolean isDialog;
        private String submitText = "确定", cancelText = "取消", titleText = "";
        private int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5, bgColor = Color.WHITE;
        private int contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            contentTextSize = sp;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        @SuppressWarnings("rawtypes")
        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private List<T> items = new ArrayList<>();
    private int selected;
    private ListView listView;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    /**
     * Only the first level can be preset here, while Android-PickerView also has overloads that
     * preset the second and third levels.
     */
    public void setSelectOptions(int option1) {
        selected = option1;
        if (listView != null) listView.setItemChecked(option1, true);
    }

    public void show() {
        Context context = builder.context;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = barText(context, builder.cancelText, builder.cancelColor);
        TextView title = barText(context, builder.titleText, Color.BLACK);
        final TextView submit = barText(context, builder.submitText, builder.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        // A tappable ListView stands in for the library's scrolling wheel, so only one level of
        // options is shown; setPicker here takes just the first-level list, unlike
        // Android-PickerView, which also takes linked second and third levels.
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
            }
        });
        listView.setItemChecked(selected, true);
        root.addView(listView);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The second and third indexes are always 0 here, as there is only the one list;
                // the library reports the positions of its linked second and third wheels.
                builder.listener.onOptionsSelect(selected, 0, 0, submit);
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private static TextView barText(Context context, String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }
}
