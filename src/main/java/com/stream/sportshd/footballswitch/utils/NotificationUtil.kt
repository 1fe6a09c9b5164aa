/*
 * Builds and shows an AlertDialog with two buttons and keeps it in a singleton field. Each show
 * replaces the stored dialog without dismissing the previous one, so isDialogShowing and
 * dismissDialog act only on the latest.
 */
package com.stream.sportshd.footballswitch.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Shows the app's alert dialogs. The last one shown is kept, so that it can be checked and
 * dismissed.
 */
object NotificationUtil {
    private var dialog: AlertDialog? = null

    fun showAlertDialog(
        context: Context,
        icon: Int,
        title: String,
        message: String,
        positive: String,
        negative: String,
        onPositive: () -> Unit,
        onNegative: (() -> Unit)? = null
    ) {
        // With no onNegative, the negative button still closes the dialog, since AlertDialog
        // buttons dismiss it by default.
        dialog = AlertDialog.Builder(context)
            .setIcon(icon)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .setNegativeButton(negative) { _, _ -> onNegative?.invoke() }
            .show()
    }

    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    fun dismissDialog() {
        dialog?.dismiss()
    }
}
