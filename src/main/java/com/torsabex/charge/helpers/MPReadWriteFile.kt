/*
 * Reads and writes whole text files as strings in three places: the app's internal files
 * directory, an app-named folder resolved under external storage, and any File or path the caller
 * supplies. Writers create missing parent folders and files first, then replace the file's
 * contents; the local writer keeps old text by reading it and rewriting it together with the new
 * text. Writers print IOException stack traces instead of throwing, and readers do the same for
 * any Exception. Readers return null when the file is absent and the text read so far, usually
 * empty, when reading fails.
 */
package com.torsabex.charge.helpers

import android.content.Context
import android.os.Build
import android.os.Environment
import com.torsabex.charge.R
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

object MPReadWriteFile {

    /**
     * Overwrites filesDir/<fileName>.txt, the same file readFileAsString(context, fileName) reads
     * back.
     */
    fun writeStringAsFile(context: Context, fileContents: String?, fileName: String) {
        try {
            val out = FileWriter(File(context.filesDir, "$fileName.txt"))
            out.write(fileContents)
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Adds text to <fileName>.txt in an app-named folder: from Android Q the folder is inside the
     * app-specific external files directory, before that it is at the external storage root, the
     * same place getAppFile and readAnyFileAsString(context, name) resolve.
     */
    fun writeStringAsFileToLocal(fileContents: String?, fileName: String) {
        try {
            var file: File? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val context = MPGlobalCache.getGlobalContext()
                file = File(context.getExternalFilesDir(null)?.absolutePath
                        + File.separator + localizedString(R.string.app_name) + File.separator + "${fileName}.txt")
            } else {
                file = File(Environment.getExternalStorageDirectory().path + File.separator + localizedString(R.string.app_name) + File.separator + "$fileName.txt")
            }
            // Starts as only the new text, so a new or empty file ends up holding just
            // fileContents; existing "a" with new "b" becomes "a\n\nb".
            var contentsToStore: String? = fileContents

            if (file != null) {
                if (!file.exists()) {
                    file?.let {
                        // The app-named folder must exist first, since createNewFile throws
                        // IOException when the parent directory is missing.
                        it.parentFile.mkdirs()
                        it.createNewFile()
                    }
                } else {
                    // Existing contents are kept, the new text follows after a blank line
                    val existingContents = readFileAsString(MPGlobalCache.getGlobalContext(), file)
                    if (!existingContents.isNullOrEmpty())
                        contentsToStore = existingContents?.plus("\n\n")?.plus(fileContents)
                }
            }

            // FileWriter truncates the file, so the combined old and new text is rewritten in full
            // on every call.
            val out = FileWriter(file)
            out.write(contentsToStore)
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Overwrites the given file and does nothing when file is null; if creating the file fails,
     * the write is still attempted and its own failure is printed as well.
     */
    fun writeStringAsFile(context: Context?, fileContents: String?, file: File?) {
        file?.let {
            if (!it.exists()) {
                try {
                    it.parentFile.mkdirs()
                    it.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            try {
                val out = FileWriter(file)
                out.write(fileContents)
                out.flush()
                out.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads filesDir/<fileName>.txt; gives null when the file is absent and an empty string when
     * it exists but reading throws.
     */
    fun readFileAsString(context: Context, fileName: String): String? {
        val text = StringBuilder()
        val file = File(context.filesDir, "$fileName.txt")
        return if (file.exists()) {
            try {
                val br = BufferedReader(FileReader(file))
                text.append(br.readText())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            text.toString()
        } else
            null
    }

    /**
     * Looks in the app-named folder at the external storage root and, unlike readFileAsString,
     * adds no ".txt", so the caller passes the full file name.
     */
    fun readAnyFileAsString(context: Context, fileName: String): String? {
        val text = StringBuilder()
        val file = File(Environment.getExternalStorageDirectory().path + File.separator + localizedString(R.string.app_name) + File.separator + "$fileName")
        return if (file.exists()) {
            try {
                val br = BufferedReader(FileReader(file))
                text.append(br.readText())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            text.toString()
        }
        else null
    }

    /**
     * Reads any path, with the same result rules: null when missing, empty or partial text on
     * error.
     */
    fun readAnyFileAsString(filePath: String): String? {
         val text = StringBuilder()
        val file = File(filePath)
        return if (file.exists()) {
            try {
                val br = BufferedReader(FileReader(file))
                text.append(br.readText())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            text.toString()
        }
        else null
    }

    /**
     * Builds the same path as readAnyFileAsString(context, fileName) without touching the disk, so
     * the returned file may not exist.
     */
    fun getAppFile(fileName: String): File {
        return File(Environment.getExternalStorageDirectory().path + File.separator + localizedString(R.string.app_name) + File.separator + "$fileName")
    }

    /**
     * Reads an already resolved File; writeStringAsFileToLocal uses it to fetch the existing
     * contents before it rewrites them with the new text.
     */
    fun readFileAsString(context: Context?, file: File): String? {
        val text = StringBuilder()
        return if (file.exists()) {
            try {
                val br = BufferedReader(FileReader(file))
                text.append(br.readText())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            text.toString()
        } else
            null
    }
}
