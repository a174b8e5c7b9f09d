/*
 * Wraps the material-dialogs MaterialDialog.Builder in preset dialog setups: confirm prompts, a
 * progress spinner, item lists, a custom layout and a text input. Most helpers live in the
 * companion object and return the configured Builder without showing it, so the caller adds its
 * own callbacks and then calls show(). showThemed and showCustomDialog are the exceptions and show
 * the dialog at once. showThemed is an instance method, so calling it needs a MaterialDialogUtils
 * object. No state is shared between calls; each one builds a fresh Builder from the given
 * Context.
 */
package com.dorromex.dongdongshop.util.utilcode

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.dorromex.dongdongshop.R

/**
 * MaterialDialogs util.
 */
class MaterialDialogUtils {

    /**
     * Shows a dark-themed dialog with white text and buttons on a blue-grey background at once,
     * with the title centred; autoDismiss(true) closes it after any button press. The show, cancel
     * and dismiss listeners are empty.
     */
    fun showThemed(context: Context, title: String, content: String) {
        MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText("agree")
                .negativeText("disagree")
                .positiveColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .titleGravity(GravityEnum.CENTER)
                .titleColorRes(R.color.white)
                .contentColorRes(android.R.color.white)
                .backgroundColorRes(R.color.material_blue_grey_800)
                .dividerColorRes(R.color.white)
                .btnSelector(R.drawable.md_selector, DialogAction.POSITIVE)
                .positiveColor(Color.WHITE)
                .negativeColorAttr(android.R.attr.textColorSecondaryInverse)
                .theme(Theme.DARK)
                .autoDismiss(true)
                .showListener { dialog -> }
                .cancelListener { dialog -> }
                .dismissListener { dialog -> }
                .show()
    }

    companion object {

        /**
         * Despite the name, this returns the Builder without showing it. progress(true, 0) makes
         * the bar indeterminate, so the max of 0 has no effect, and horizontal picks a horizontal
         * bar instead of a circle.
         */
        fun showIndeterminateProgressDialog(context: Context, content: String, horizontal: Boolean): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .title(content)
                    .progress(true, 0)
                    .progressIndeterminateStyle(horizontal)
                    .canceledOnTouchOutside(false)
                    .widgetColorRes(R.color.colorPrimary)
                    .backgroundColorRes(R.color.white)
                    .keyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                        if (event.action == KeyEvent.ACTION_DOWN) {
                        }
                        // Returning false leaves every key event unconsumed, so the default
                        // handling still runs and the back key can still cancel the dialog. Only
                        // touches outside it are blocked.
                        false
                    })
            return builder
        }

        /**
         * The single string goes into the title slot, not the content; compare the three-argument
         * overload below.
         */
        fun showBasicDialog(context: Context, content: String): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .title(content)
                    .positiveText("确定")
                    .negativeText("取消")
            return builder
        }

        /**
         * Same as showBasicDialog(context, content), but the text is body content, so no title bar
         * is drawn.
         */
        fun showBasicDialogNoTitle(context: Context, content: String): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .content(content)
                    .positiveText("确定")
                    .negativeText("取消")
            return builder
        }
        fun showBasicDialogNoTitleNoCancel(context: Context, content: String): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .content(content)
                    .positiveText("确定")
            return builder
        }
        fun showBasicDialogNoCancel(context: Context, title: String, content: String): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .title(title)
                    .content(content)
                    .positiveText("确定")
            return builder
        }
        fun showBasicDialog(context: Context, title: String, content: String): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .title(title)
                    .content(content)
                    .positiveText("确定")
                    .negativeText("取消")
            return builder
        }
        /**
         * Same layout as the two-text showBasicDialog, but the positive button reads 复制. Acting on
         * that press is left to the caller's onPositive.
         */
        fun showBasicDialogPositive(context: Context, title: String, content: String): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .title(title)
                    .content(content)
                    .positiveText("复制")
                    .negativeText("取消")
            return builder
        }
        /**
         * Builds a plain item list from arrays, spread into the items varargs. It has only a 取消
         * button, so picking an item must be handled by the caller's itemsCallback.
         */
        fun getSelectDialog(context: Context, title: String,arrays:Array<String>): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .items(*arrays)
                    .itemsColor(-0xba195a)
                    .negativeText("取消")
            // TextUtils.isEmpty is true for both null and "", so an empty title leaves the dialog
            // without a title bar rather than showing a blank one.
            if (!TextUtils.isEmpty(title)) {
                builder.title(title)
            }
            return builder
        }
        fun showBasicListDialog(context: Context, title: String, content: List<*>): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .title(title)
                    .items(content)
                    .itemsCallback { dialog, view, which, text -> }
                    .negativeText("取消")
            return builder
        }

        /**
         * Starts with index 1, the second item, already chosen. The callback returns true, which
         * lets the chosen item stand when the positive button is pressed.
         */
        fun showSingleListDialog(context: Context, title: String, content: List<*>): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .title(title)
                    .items(content)
                    .itemsCallbackSingleChoice(1) { dialog, view, which, text -> true }
                    .positiveText("选择")
            return builder
        }

        /**
         * Items 1 and 3 start checked while 0 and 1 are disabled. alwaysCallMultiChoiceCallback
         * runs the callback on every toggle, not only on Choose. The neutral clear button empties
         * the selection. Because autoDismiss(false) keeps the dialog open after any button, the
         * caller must dismiss it.
         */
        fun showMultiListDialog(context: Context, title: String, content: List<*>): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .title(title)
                    .items(content)
                    .itemsCallbackMultiChoice(arrayOf<Int>(1, 3)) { dialog, which, text -> true }
                    .onNeutral { dialog, which -> dialog.clearSelectedIndices() }
                    .alwaysCallMultiChoiceCallback()
                    .positiveText("Choose")
                    .autoDismiss(false)
                    .neutralText("clear")
                    .itemsDisabledIndices(0, 1)
            return builder
        }

        /**
         * content is a layout resource id, not text. The true flag wraps that layout in a scroll
         * view, and the dialog is shown at once with an empty positive handler.
         */
        fun showCustomDialog(context: Context, title: String, content: Int) {
            MaterialDialog.Builder(context)
                    .title(title)
                    .customView(content, true)
                    .positiveText("确定")
                    .negativeText(android.R.string.cancel)
                    .onPositive { dialog, which -> }.show()
        }

        /**
         * The input type ORs the text class with the person-name variation and cap-words flag, so
         * the keyboard capitalises each word. In input("hint", "prefill", true), the third
         * argument lets an empty entry be submitted.
         */
        fun showInputDialog(context: Context, title: String, content: String): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
                    .title(title)
                    .content(content)
                    .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                    .positiveText("确定")
                    .negativeText("取消")
                    .input("hint", "prefill", true) { dialog, input -> }
            return builder
        }
    }
}
