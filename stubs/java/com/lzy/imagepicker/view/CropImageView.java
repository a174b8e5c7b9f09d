// Stand-in for ImagePicker (com.lzy.imagepicker): only the crop-frame shapes; this picker does not crop.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
