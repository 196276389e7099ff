/*
 * Wraps the xlog native logger. The init block loads the native library, installs Xlog and sets
 * the level and console output before any logging call. Most logging methods build the message on
 * the caller's thread and post the write to one lazily created HandlerThread, so entries are
 * written in posting order; warn and debugDirect write at once on the calling thread. openXlog
 * reopens the appender on that same writer thread. extractLogRange copies the chunks of dated log
 * files that cover a time range into temporary files.
 */
package app.xlog

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import androidx.annotation.WorkerThread
import app.xlog.reader.ChunkHeader
import app.xlog.reader.ChunkReader
import app.xlog.reader.RangeFileFilter
import app.xlog.reader.io.RandomAccessInputStream
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object NcgLog {
    /**
     * Runs once, on first access to the object, so the library is loaded and the level and console
     * settings are in place before any Log call.
     */
    init {
        System.loadLibrary("marsxlog")
        Log.setLogImp(Xlog())
        Log.setLevel(2, false)
        Log.setConsoleLogOpen(false)
    }

    // Copies the chunks of each matching log file whose hours fall in the range into a "_tmp.xlog" file.
    @WorkerThread
    @JvmStatic
    fun extractLogRange(logDir: String, beginTime: Long, endTime: Long): ArrayList<String> {
        // beginTime and endTime are in seconds, hence the * 1000. The yyyyMMdd strings are later
        // compared as text with each file's date suffix, which orders correctly because the format
        // is fixed-width digits.
        val formatter = SimpleDateFormat("yyyyMMdd", Locale.US)
        val beginDate = Date(beginTime * 1000)
        val endDate = Date(endTime * 1000)

        val beginSuffix = formatter.format(beginDate)
        val endSuffix = formatter.format(endDate)
        val logDirFile = File(logDir)

        // A missing path, or one that is not a directory, yields an empty array, and the method
        // then returns an empty list.
        val logArray = if (logDirFile.isDirectory && logDirFile.exists()) {
            val fileFilter = RangeFileFilter(logDirFile, beginSuffix, endSuffix)
            val files = logDirFile.listFiles(fileFilter)
            val tmpList = ArrayList<String>(files.size)
            files.forEach {
                tmpList.add(it.absolutePath)
            }
            tmpList.toTypedArray()
        } else {
            arrayOf<String>()
        }

        val ret = ArrayList<String>()
        logArray.forEach { filename ->
            val fileName = File(filename).name
            // The suffix is the text between the first '_' and the last '.', for example the
            // yyyyMMdd part of a name like prefix_<date>.xlog.
            val dateSuffix = fileName.substring(fileName.indexOf('_') + 1, fileName.lastIndexOf('.'))
            // Days after the begin day start at hour 0 and days before the end day run to hour 23;
            // only the begin day and the end day are clipped to the hour of beginTime and endTime.
            // Example: a range from hour 14 of day A to hour 9 of day C selects hours 14-23 of A,
            // 0-23 of B and 0-9 of C.
            val beginHour = if (dateSuffix.compareTo(beginSuffix) > 0) {
                0
            } else {
                val calendar = GregorianCalendar()
                calendar.time = beginDate
                calendar.get(Calendar.HOUR_OF_DAY)
            }
            val endHour = if (dateSuffix.compareTo(endSuffix) < 0) {
                23
            } else {
                val calendar = GregorianCalendar()
                calendar.time = endDate
                calendar.get(Calendar.HOUR_OF_DAY)
            }

            infoTagged("XLogReader", "read XLogFile: $filename")
            val f0 = RandomAccessFile(filename, "r")
            val chunks = ArrayList<ChunkHeader>()
            // Reads chunk headers one after another until the file pointer reaches the end of the
            // file. A read that throws IOException adds nothing, and the loop continues from the
            // current position.
            RandomAccessInputStream(f0).use {
                while (f0.filePointer < f0.length()) {
                    var chunk: ChunkHeader? = null
                    try {
                        chunk = ChunkReader.readChunkHeader(it)
                    } catch (e: IOException) {
                    }
                    if (chunk != null) {
                        chunks.add(chunk)
                    }
                }
            }

            var offset0 = Long.MAX_VALUE
            var offset1 = 0L
            // keyIndex and compressFlag serve as each chunk's start and end hour. A chunk is kept
            // only when both hours lie within [beginHour, endHour] and its end hour is not before
            // its start hour. offset0 ends up as the smallest kept offset, and offset1 as the end
            // (offset + chunkLength + variant + 1) of the last kept chunk in list order.
            chunks.forEach { ch ->
                val t0 = ch.keyIndex.toInt()
                val t1 = ch.compressFlag.toInt()

                verbose("XLogFileUtil", "offset ${ch.offset}, length ${ch.chunkLength + ch.variant + 1} startHour $t0, endHour $t1")

                if (beginHour <= t0 && t1 >= t0 && t1 <= endHour) {
                    verbose("XLogFileUtil", "select chunk ${ch.keyVersion}, offset ${ch.offset}")

                    if (ch.offset < offset0) {
                        offset0 = ch.offset
                    }
                    offset1 = ch.offset + ch.chunkLength + ch.variant + 1
                }
            }

            val path = StringBuilder().apply {
                append("select [").append(offset0).append(" - ").append(offset1).append("] from ")
            }.toString()
            infoTagged("XLogFileUtil", path + filename)
            var path2 = ""
            // Because offset0 starts at Long.MAX_VALUE, this holds only when at least one chunk
            // was selected. Otherwise an empty path is added, so the result list stays one-to-one
            // with the matched files.
            if (offset1 > offset0) {
                val originFile = File(filename)
                var baseName = originFile.name
                // The name is cut at its first '.', so the copy is written as <base>_tmp.xlog next
                // to the original. If that file already exists, FileOutputStream overwrites it.
                val idx = baseName.indexOf('.')
                if (idx != -1) {
                    baseName = baseName.substring(0, idx)
                }
                val newFileName = File(originFile.parentFile, "${baseName}_tmp.xlog")
                infoTagged("XLogFileUtil", "write select log to ${newFileName.absolutePath}")
                if (!newFileName.exists()) {
                    newFileName.createNewFile()
                }

                // transferTo copies offset1 - offset0 + 1 bytes starting at offset0. use closes
                // both channels even if the copy throws.
                FileInputStream(originFile).channel.use { iChannel ->
                    FileOutputStream(newFileName).channel.use { oChannel ->
                        iChannel.transferTo(offset0, offset1 - offset0 + 1, oChannel)
                    }
                }

                path2 = newFileName.absolutePath
            }
            ret.add(path2)
        }

        return ret
    }

    @JvmStatic
    fun warn(message: String) {
        Log.w("NCG", message)
    }

    /**
     * Both are created on the first posted log and then reused, so every posted write runs on this
     * one thread in order.
     */
    var writerThread: HandlerThread? = null
    var writerHandler: Handler? = null

    @JvmStatic
    fun postToWriter(runnable: Runnable) {
        // The fast path reads the handler without locking; the synchronized block checks it again,
        // so concurrent first calls create only one HandlerThread.
        val handler = writerHandler
        if (handler != null) {
            handler.post(runnable)
            return
        }
        synchronized(this) {
            if (writerHandler == null) {
                val t = HandlerThread("xlog_writer")
                t.start()
                writerThread = t
                writerHandler = Handler(t.looper)
            }
            writerHandler?.post(runnable)
        }
    }

    @JvmStatic
    fun verbose(tag: String, message: String) {
        postToWriter { Log.v("NCG.$tag", message) }
    }
    @JvmStatic
    fun verboseObjects(vararg objects: Any?) {
        // The text is built before posting, so later changes to the passed objects do not change
        // what is logged.
        val content = formatArgs(*objects)
        postToWriter { Log.v("NCG", content) }
    }

    @JvmStatic
    fun warnTagged(tag: String, message: String) {
        postToWriter { Log.w("NCG.$tag", message) }
    }

    @JvmStatic
    fun debugTagged(tag: String, message: String) {
        postToWriter { Log.d("NCG.$tag", message) }
    }

    @JvmStatic
    fun debugObjects(vararg objects: Any?) {
        val content = formatArgs(*objects)
        postToWriter { Log.d("NCG", content) }
    }

    /**
     * Writes at once on the caller's thread; debugFormat reaches it from the writer thread
     * instead.
     */
    @JvmStatic
    fun debugDirect(tag: String, message: String) {
        Log.d("NCG.$tag", message)
    }

    @JvmStatic
    fun debugFormat(tag: String, format: String, vararg args: Any?) {
        // String.format runs on the caller's thread and uses the default locale, so a format
        // mismatch throws here, before anything is posted.
        val msg = String.format(format, *args)
        postToWriter { debugDirect(tag, msg) }
    }

    @JvmStatic
    fun errorTagged(tag: String, message: String) {
        postToWriter { Log.e("NCG.$tag", message) }
    }

    @JvmStatic
    fun errorWithStack(tag: String, e: Throwable) {
        // The log tag stays NCG; the given tag is passed as an extra argument after an empty
        // message string.
        postToWriter {
            Log.printErrStackTrace("NCG", e, "", tag)
        }
    }

    @JvmStatic
    fun errorStack(e: Throwable) {
        postToWriter {
            Log.printErrStackTrace("NCG", e, "", "")
        }
    }

    @JvmStatic
    fun errorObjects(vararg objects: Any?) {
        val content = formatArgs(*objects)
        postToWriter { Log.e("NCG", content) }
    }

    @JvmStatic
    fun errorFormat(tag: String, format: String, vararg args: Any?) {
        val msg = String.format(format, *args)
        postToWriter { Log.e("NCG.$tag", msg) }
    }

    @JvmStatic
    fun errorFormatWithStack(tag: String, e: Throwable, format: String, vararg args: Any?) {
        val msg = String.format(format, *args)
        postToWriter {
            Log.printErrStackTrace("NCG.$tag", e, msg)
        }
    }

    /**
     * Each argument is followed by " >> ". Maps print as size:key=value pairs joined by '&', and
     * Lists and Sets print as size:items joined by '|'; the trailing separator is removed only
     * when the collection is non-empty. Example: "a", listOf(1, 2) and an empty map give "a >>
     * 2:1|2 >> 0: >> ". Anything else, null included, goes through append.
     */
    @JvmStatic
    fun formatArgs(vararg objects: Any?): String {
        val sb = StringBuilder()
        objects.forEach { item ->
            when (item) {
                is String -> sb.append(item)
                is Map<*, *> -> {
                    sb.append(item.size).append(":")
                    item.keys.forEach { key ->
                        val v = item[key]
                        sb.append(key).append("=").append(v).append("&")
                    }
                    if (item.isNotEmpty()) {
                        sb.deleteCharAt(sb.length - 1)
                    }
                }
                is List<*> -> {
                    sb.append(item.size).append(":")
                    item.forEach { i -> sb.append(i).append("|") }
                    if (item.isNotEmpty()) {
                        sb.deleteCharAt(sb.length - 1)
                    }
                }
                is Set<*> -> {
                    sb.append(item.size).append(":")
                    item.forEach { i -> sb.append(i).append("|") }
                    if (item.isNotEmpty()) {
                        sb.deleteCharAt(sb.length - 1)
                    }
                }
                else -> sb.append(item)
            }
            sb.append(" >> ")
        }
        return sb.toString()
    }

    @JvmStatic
    fun infoTagged(tag: String, message: String) {
        postToWriter { Log.i("NCG.$tag", message) }
    }

    @JvmStatic
    fun infoObjects(vararg objects: Any?) {
        val content = formatArgs(*objects)
        postToWriter { Log.i("NCG", content) }
    }

    @JvmStatic
    fun infoFormat(tag: String, format: String, vararg args: Any?) {
        val msg = String.format(format, *args)
        postToWriter { Log.i("NCG.$tag", msg) }
    }

    /**
     * Concatenation of the three openXlog arguments from the last accepted call; a later call that
     * produces the same key is skipped.
     */
    var openKey: String? = null
    @JvmStatic
    fun openXlog(nameprix: String, directory: String, alltimelogPath: String) {
        val key = nameprix + directory + alltimelogPath
        if (key == openKey) {
            infoObjects("XLog already open, skipping this request", Process.myPid())
            return
        }
        // openKey is set before the open runs on the writer thread, so a repeated call made in the
        // meantime is already skipped. The try covers only the post itself; an exception thrown
        // inside the posted block occurs later, on the writer thread, and does not reset openKey.
        openKey = key
        try {
            postToWriter {
                infoObjects("XLog", "start open", Process.myPid())
                // Any current appender is flushed and closed before reopening. Because this runs
                // on the writer thread, entries posted before this call are handled first.
                Log.appenderFlush()
                Log.appenderClose()

                // nameprix, directory and alltimelogPath are passed through unchanged, alongside
                // the fixed flag, level and mode values and the trailing string.
                Xlog.open(
                    false,
                    2,
                    0,
                    nameprix,
                    directory,
                    alltimelogPath,
                    "889dfede7f09dde65017d1af1ae72e0738b81c319666cf38840ef689382bea50177a77da87b9a464eb8e0f3aa259e16b5283e6ebfd826fba65f09b76f5d9f484"
                )
                // These infoObjects calls post again to the same thread, so their entries are
                // written only after this block ends, through the newly opened appender.
                infoObjects("XLog", "Open", directory, alltimelogPath, Process.myPid())
                infoObjects(
                    "MANUFACTURER", Build.MANUFACTURER,
                    "DEVICE", Build.DEVICE,
                    "BRAND", Build.BRAND,
                    "MODEL", Build.MODEL,
                    "SDK_INT", Build.VERSION.SDK_INT
                )
            }
        } catch (t: Throwable) {
            openKey = null

            errorStack(t)
        }
    }
}
