/*
 * Backend stand-in, documents: the PDF files that events link to (a visitor guide, a programme),
 * served under /documents/<name>.pdf from seed.json's "documents" (each a title and its lines of
 * text), written as a one-page PDF when asked for.
 */
package backend

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange

/** Answers GET /documents/<name>.pdf with the seeded document as a PDF, else 404. */
internal fun serveDocument(data: JsonObject, exchange: HttpExchange) {
    val name = exchange.requestURI.rawPath.substringAfterLast('/').removeSuffix(".pdf")
    val document = data.getAsJsonArray("documents")?.map { it.asJsonObject }?.firstOrNull { it.get("name").asString == name }
    val bytes = document?.let { doc -> pdf(listOf(doc.get("title").asString) + doc.getAsJsonArray("lines").map { it.asString }) }
    exchange.responseHeaders.add("Content-Type", if (bytes != null) "application/pdf" else "text/plain")
    val body = bytes ?: "No such document".toByteArray()
    exchange.sendResponseHeaders(if (bytes != null) 200 else 404, body.size.toLong())
    exchange.responseBody.use { it.write(body) }
}

/** A one-page PDF (A4) showing [lines] one under the other in Helvetica. */
private fun pdf(lines: List<String>): ByteArray {
    val text = lines.mapIndexed { i, line ->
        "BT /F1 ${if (i == 0) 18 else 12} Tf 56 ${780 - i * 24} Td (${line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
    }.joinToString("\n")
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        "<< /Length ${text.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$text\nendstream",
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body ->
        out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") }
    }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}
