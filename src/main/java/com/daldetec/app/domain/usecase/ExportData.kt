/*
 * Carries one finished export: its text, MIME type and suggested filename.
 */
package com.daldetec.app.domain.usecase

data class ExportData(
    val content: String,
    val mimeType: String,
    val suggestedFilename: String
)
