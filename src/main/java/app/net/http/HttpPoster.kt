/*
 * Sends an input stream as a chunked HTTPS POST and returns the status, message, headers and whole
 * response body. The body is streamed in 16 KiB pieces, and an IOException from the caller's
 * stream is wrapped in InputReadError so it can be told apart from network errors. The response
 * body is read fully into memory before the status is read, so a status of 400 or above surfaces
 * as the IOException thrown by getInputStream, not as an HttpResponse. The connection is
 * disconnected on every exit.
 */
package app.net.http

import com.netease.gpdd.flerken.network.InputReadError
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection

internal object HttpPoster {

    internal fun post(
        endpoint: String,
        headers: Map<String, String>,
        input: InputStream,
        connectTimeout: Int,
        readTimeout: Int,
    ): HttpResponse {
        require(value = endpoint.startsWith("https://")) { "protocol not supported: $endpoint" }
        val conn = URL(endpoint)
            .openConnection() as HttpsURLConnection
        try {
            conn.requestMethod = "POST"
            conn.connectTimeout = connectTimeout
            conn.readTimeout = readTimeout
            conn.setRequestProperty("Accept-Charset", "UTF-8")
            conn.setRequestProperty("User-Agent", "Flerken SDK - Android")
            conn.setRequestProperty("Connection", "Keep-Alive")
            conn.setRequestProperty("Cache-Control", "no-cache")
            conn.setRequestProperty("Transfer-Encoding", "chunked")
            // Caller headers are set after the defaults, so a header with the same name replaces
            // the default value.
            headers.entries.forEach { conn.setRequestProperty(it.key, it.value) }
            // Streaming mode sends each write without buffering the whole body first; the chunk
            // size matches the copy buffer.
            conn.setChunkedStreamingMode(16384)
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            conn.outputStream.use { out ->
                val buffer = ByteArray(16384)
                while (true) {
                    val read = try {
                        input.read(buffer)
                    } catch (exc: IOException) {
                        throw InputReadError(
                            "Unable to read the input stream",
                            cause = exc
                        )
                    }
                    when {
                        read > -1 -> {
                            // A zero-length read writes nothing and loops again; only -1 ends the
                            // upload.
                            if (read == 0) continue
                            out.write(buffer, 0, read)
                        }
                        else -> break
                    }
                }
            }
            val expectedSize = 8192
            // Capacity starts at 8192, or more if available() reports more bytes; the buffer still
            // grows for longer bodies.
            val body = conn.inputStream.let { inps ->
                val size = expectedSize.coerceAtLeast(inps.available())
                val out = ByteArrayOutputStream(size)
                inps.copyTo(out, expectedSize)
                out.toByteArray()
            }
            // Read after the body, by which point the exchange has completed and the status is
            // known.
            val code: Int = conn.responseCode
            val message: String = conn.responseMessage
            val respHeaders: Map<String, List<String>> = conn.headerFields
            return HttpResponse(code, message, respHeaders, body)
        } finally {
            conn.disconnect()
        }
    }

}
