/*
 * Lets the user pick an image from the gallery or take one with the camera, then re-encodes it as
 * a JPEG in a QCharge folder and hands the bitmap and the saved file's Uri to a CommonListeners
 * callback. init stores the activity, listener and choice, checks runtime permissions, and either
 * launches the picker or camera at once or waits for onRequestPermissionsResult to resume with the
 * saved choice. The result comes back to the host activity, so it must forward both callbacks
 * here. All state lives in this object's fields, so a camera result reads the filePath set at
 * launch, and a second init before that result arrives replaces it.
 */
package com.torsabex.charge.helpers

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CommonListeners
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Calendar

object ImageSelectionHelper {
    // Callers forward onActivityResult and onRequestPermissionsResult here
    // and receive the selected image through CommonListeners.

    lateinit var context: Activity
    lateinit var listener: CommonListeners
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the two flows apart.
     */
    val GALLERY = 1
    val CAMERA = 2
    /**
     * Holds the last decoded image, which is the bitmap passed to the listener.
     */
    lateinit var bitmap: Bitmap
    lateinit var tempFile: File

    /**
     * Requested on API 33 and above, where READ_MEDIA_IMAGES takes the place of the storage
     * permissions.
     */
    var permissions = arrayOf<String>(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES
    )
    /**
     * Requested below API 33.
     */
    var permissions1 = arrayOf<String>(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * During a camera capture this holds the MediaStore Uri the camera writes to; after processing
     * it holds the Uri of the compressed copy that was reported.
     */
    var filePath: Uri? = null

    /**
     * Remembered so onRequestPermissionsResult can resume the same flow once permissions are
     * granted.
     */
    private var pendingChoice: String = "Gallery"

    fun init(context: Activity, Choice: String, listener: CommonListeners) {
        this.context = context
        this.listener = listener
        this.pendingChoice = Choice
        // When permissions are missing, this returns false after requesting them, and selection
        // continues from onRequestPermissionsResult.
        if (checkPermissions()) {
            ImageSelection(Choice)
        }
    }

    private fun ImageSelection(choice: String) {
        // Only the exact string "Gallery" opens the picker; any other choice starts the camera.
        if (choice == "Gallery") {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_PICK
            context.startActivityForResult(
                Intent.createChooser(
                    intent,
                    context.getString(R.string.select_image)
                ), GALLERY
            )
        } else {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
            // Creates an empty MediaStore image entry so the camera writes its full-size output to
            // a known Uri; onActivityResult later reads the photo back from it.
            filePath = context.contentResolver?.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            )

            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, filePath)
            // When no app can handle the capture intent, nothing is launched and the listener is
            // never called.
            if (cameraIntent.resolveActivity(context.packageManager) != null) {
                context.startActivityForResult(cameraIntent, CAMERA)
            }
        }
    }

    /**
     * Decodes the full-size image through a read-only file descriptor; when decoding yields null,
     * the !! throws, and the caller's catch block logs it.
     */
    private fun getBitmapFromUri(uri: Uri): Bitmap {
        val parcelFileDescriptor: ParcelFileDescriptor? =
            context.contentResolver?.openFileDescriptor(uri, "r")
        val fileDescriptor: FileDescriptor? = parcelFileDescriptor?.fileDescriptor
        val image: Bitmap? = BitmapFactory.decodeFileDescriptor(fileDescriptor)
        parcelFileDescriptor?.close()
        return image!!
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code, or a cancelled gallery pick, are ignored without
        // notifying the listener.
        if (requestCode == GALLERY && resultCode == RESULT_OK) {
            if (data != null) {
                val contentURI: Uri? = data.data
                if (contentURI != null) {
                    try {
                        filePath = contentURI
                        bitmap = getBitmapFromUri(filePath!!)
                        val byteArrayOutputStream = ByteArrayOutputStream()
                        var file: File
                        // Quality 20 out of 100; the whole JPEG is held in memory before it is
                        // written out.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream)
                        // API 24 and below use a folder at the external storage root; newer
                        // versions use a folder under the public Downloads directory.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {

                            val f = File(Environment.getExternalStorageDirectory().toString() + "/QCharge")
                            file = if (f.exists()) {
                                File(Environment.getExternalStorageDirectory().toString() + "/QCharge")

                            } else {
                                f.mkdirs()
                                File(Environment.getExternalStorageDirectory().toString() + "/QCharge")


                            }
                            if (!file.exists()) {
                                file.mkdirs()
                                Log.i("CreateFolder", "Folder successfully created")
                            }
                        } else {
                            file = File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                "QCharge"
                            )
                            // Creates the folder only when nothing exists at that path; a creation
                            // failure is printed and not thrown, and it shows up later when the
                            // file is opened.
                            if (!file.isFile && !file.isDirectory) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    try {
                                        Files.createDirectory(Paths.get(file.absolutePath))
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    file.mkdir()
                                }
                            }
                        }
                        // The name is the current time in milliseconds, so each save gets a new
                        // file unless two saves fall in the same millisecond.
                        val f = File("${file}/${File.separator}${Calendar.getInstance().timeInMillis}.jpg")
                        try {
                            f.createNewFile()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        // From here filePath points at the local copy, not at the picked or camera
                        // Uri.
                        filePath = f.toUri()

                        //write the bytes in file
                        var fos: FileOutputStream? = null
                        try {
                            fos = FileOutputStream(f)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                        try {
                            // Rethrowing here, or hitting the !! when the stream could not be
                            // opened, ends in the outer catch, so the listener is not called.
                            fos!!.write(byteArrayOutputStream.toByteArray())
                        } catch (e: IOException) {
                            e.printStackTrace()
                            throw e
                        }

                        try {
                            fos!!.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        // The path of a file Uri is the absolute path of the file just written.
                        val savedFile = File(filePath?.path ?: "")
                        // The listener receives the file returned by MPUtility.compressFile, not
                        // the one written above.
                        filePath = Uri.fromFile(MPUtility.compressFile(savedFile))


                        listener.onGalleryClick(bitmap, filePath!!)
                    } catch (e: Exception) {
                        // Any failure in this flow is only logged; the caller gets no callback.
                        Log.e("ImageSelection", "Gallery image could not be processed", e)
                    }
                }


            }

        } else if (requestCode == CAMERA) {
            // A camera result carries no data here; the image is read back from the MediaStore Uri
            // stored in filePath when the camera was launched.
            if (resultCode == RESULT_OK) {
                try {
                    bitmap = getBitmapFromUri(filePath!!)
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    var file: File
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream)
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {

                        val f = File(Environment.getExternalStorageDirectory().toString() + "/QCharge")
                        file = if (f.exists()) {
                            File(Environment.getExternalStorageDirectory().toString() + "/QCharge")

                        } else {
                            f.mkdirs()
                            File(Environment.getExternalStorageDirectory().toString() + "/QCharge")


                        }
                        if (!file.exists()) {
                            file.mkdirs()
                            Log.i("CreateFolder", "Folder successfully created")
                        }
                    } else {
                        file = File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            "QCharge"
                        )
                        if (!file.isFile && !file.isDirectory) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    Files.createDirectory(Paths.get(file.absolutePath))
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            } else {
                                file.mkdir()
                            }
                        }

                    }
                    val f = File("${file}/${File.separator}${Calendar.getInstance().timeInMillis}.jpg")
                    try {
                        f.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    filePath = f.toUri()

                    //write the bytes in file
                    var fos: FileOutputStream? = null
                    try {
                        fos = FileOutputStream(f)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    try {
                        fos!!.write(byteArrayOutputStream.toByteArray())
                    } catch (e: IOException) {
                        e.printStackTrace()
                        throw e
                    }

                    try {
                        fos!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    val savedFile = File(filePath?.path ?: "")
                    filePath = Uri.fromFile(MPUtility.compressFile(savedFile))


                    listener.onCameraClick(bitmap, filePath!!)
                } catch (e: Exception) {
                    // As in the gallery flow, a failure is logged and onCameraClick is not called.
                    Log.e("ImageSelection", "Camera image could not be processed", e)
                }

            }

        }

    }

    /**
     * Collects only the permissions not yet granted and requests them in one call with request
     * code 100; returns true only when nothing is missing.
     */
    private fun checkPermissions(): Boolean {
        val permissionArrayList = arrayListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        context, permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionArrayList.add(permission)
                }
            }
        } else {
            for (permission in permissions1) {
                if (ContextCompat.checkSelfPermission(
                        context, permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionArrayList.add(permission)
                }
            }
        }
        if (permissionArrayList.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                context, permissionArrayList.toTypedArray(), 100
            )

            return false
        }
        return true
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (requestCode == 100) {
            // Only the first grant result is checked, which belongs to the first permission found
            // missing; if it is denied, nothing further happens.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelection(pendingChoice)

            }

        }
    }
}
