package com.daldetec.app.ui.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.daldetec.app.domain.usecase.ExportData

/** The platform's create-document picker, typed and named after the export it will hold. */
class CreateExportDocument : ActivityResultContract<ExportData, Uri?>() {
    override fun createIntent(context: Context, input: ExportData): Intent =
        Intent(Intent.ACTION_CREATE_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(input.mimeType)
            .putExtra(Intent.EXTRA_TITLE, input.suggestedFilename)

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        intent?.data?.takeIf { resultCode == Activity.RESULT_OK }
}

/** Writes the export's text to the document the user picked. */
fun writeExport(context: Context, uri: Uri, data: ExportData) {
    context.contentResolver.openOutputStream(uri, "wt")!!.use { it.write(data.content.toByteArray()) }
}
