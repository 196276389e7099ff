package app.net.http

/**
 * Status, message, headers and body of one HttpPoster.post call.
 */
internal class HttpResponse(
    val code: Int,
    val message: String,
    val headers: Map<String, List<String>>,
    val body: ByteArray,
)
