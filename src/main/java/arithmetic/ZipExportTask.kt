/*
 * Writes one text entry and an optional set of image files into a zip at a content Uri, then
 * deletes those source files. The text entry always comes first, and each image is decoded and
 * re-encoded before it is written.
 */
package arithmetic

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import com.gardaria.core.utils.FileUtils
import java.io.BufferedOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipExportTask(
    private val context: Context,
    private val uri: Uri,
    private val bitmaps: Map<String, File>?,
    private val entryName: String,
    private val text: String,
    private val prefix: String,
) {

    /**
     * 写到zipFile里
     */
    suspend fun execute(): Unit? {
        val os = context.contentResolver.openOutputStream(uri)
        // The 2048-byte buffer sits between the zip stream and the resolver's output stream.
        ZipOutputStream(BufferedOutputStream(os, 2048)).use { outputStream ->
            outputStream.putNextEntry(ZipEntry(entryName))
            outputStream.write(text.toByteArray())
            outputStream.closeEntry()

            if (bitmaps != null) {
                bitmaps.entries.forEach { entry ->
                    val file = entry.value
                    // Entry name is prefix plus the map key, so prefix "img/" and key "a.png" give
                    // "img/a.png".
                    val target = prefix + entry.key
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    //插入一个zip文件条目
                    outputStream.putNextEntry(ZipEntry(target))
                    outputStream.write(FileUtils.getByteArray(bitmap!!))
                    outputStream.closeEntry()
                }
            }
            outputStream.close()
        }
        os?.close()

        // Source files are deleted only after the zip has been written.
        if (bitmaps != null) {
            bitmaps.entries.forEach { entry ->
                val file = entry.value
                file.delete()
            }
            // Unit signals that images were given; null means only the text entry was written.
            return Unit
        }
        return null
    }
}
