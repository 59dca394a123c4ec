// Stand-in for the catalogue's servers: the TMDB-style list API (/4/list/<id>) and web site (search,
// details pages, posters), all computed from catalogue.json.
package stubs.catalogue

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import javax.imageio.ImageIO

object CatalogueServer {
    class Item(val id: Int, val type: String, val name: String, val overview: String, val poster: String, val lists: List<String>)
    class Catalogue(val pageSize: Int, val items: List<Item>)

    val catalogue: Catalogue = javaClass.getResourceAsStream("/catalogue.json")!!.reader().use {
        Gson().fromJson(it, Catalogue::class.java)
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the base URL. */
    fun start(port: Int = 0): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { handle(it) }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }

    @JvmStatic
    fun main(args: Array<String>) = println(start(args.firstOrNull()?.toInt() ?: 0))

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val page = query["page"]?.toIntOrNull() ?: 1
        val site = "http://" + exchange.requestHeaders.getFirst("Host")
        val list = Regex("/4/list/(\\d+)").matchEntire(path)
        val search = Regex("/search/(movie|tv)").matchEntire(path)
        val details = Regex("/(movie|tv)/(\\d+)(-.*)?").matchEntire(path)
        val (code, type, body) = when {
            // No API key or token is checked, and each result has only id, media_type and
            // poster_path; the TMDB list API requires authorization and returns many more fields
            // per item.
            list != null -> listPage(list.groupValues[1], page)
            search != null -> searchPage(search.groupValues[1], query["query"].orEmpty(), page)
            details != null -> detailsPage(details.groupValues[1], details.groupValues[2].toInt(), site)
            path.startsWith("/t/p/") -> poster(path.substringAfterLast("/"))
            else -> notFound()
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun notFound() = Triple(HttpURLConnection.HTTP_NOT_FOUND, "application/json", """{"status_code":34}""".toByteArray())

    private fun List<Item>.page(page: Int) = drop((page - 1) * catalogue.pageSize).take(catalogue.pageSize)
    private fun List<Item>.pages() = (size + catalogue.pageSize - 1) / catalogue.pageSize

    private fun listPage(id: String, page: Int): Triple<Int, String, ByteArray> {
        val items = catalogue.items.filter { id in it.lists }.ifEmpty { return notFound() }
        val results = items.page(page).map { mapOf("id" to it.id, "media_type" to it.type, "poster_path" to it.poster) }
        val json = Gson().toJson(mapOf("page" to page, "results" to results, "total_pages" to items.pages(), "total_results" to items.size))
        return Triple(HttpURLConnection.HTTP_OK, "application/json", json.toByteArray())
    }

    private fun searchPage(type: String, text: String, page: Int): Triple<Int, String, ByteArray> {
        val items = catalogue.items.filter { it.type == type && it.name.contains(text.trim(), true) }
        val cards = items.page(page).joinToString("") {
            """<div class="card"><div class="poster"><a href="/${it.type}/${it.id}-${slug(it.name)}">""" +
                """<img src="/t/p/w94_and_h141_bestv2${it.poster}"></a></div><h2>${esc(it.name)}</h2></div>"""
        }
        val next = if (page < items.pages()) """<a rel="next" href="?query=${esc(text)}&amp;page=${page + 1}">${page + 1}</a>""" else ""
        return html("""<div class="search_results $type">$cards</div><div class="pagination">$next</div>""")
    }

    private fun detailsPage(type: String, id: Int, site: String): Triple<Int, String, ByteArray> {
        val item = catalogue.items.find { it.type == type && it.id == id } ?: return notFound()
        return html("""<meta name="twitter:image" content="$site/t/p/w780${item.poster}">""" +
            """<div class="image_content"><img data-src="$site/t/p/w300_and_h450_bestv2${item.poster}"></div>""" +
            """<div class="title"><h2>${esc(item.name)}</h2></div><div class="overview"><p>${esc(item.overview)}</p></div>""")
    }

    private fun poster(file: String): Triple<Int, String, ByteArray> {
        val item = catalogue.items.find { it.poster == "/$file" } ?: return notFound()
        // Every poster, whatever size the path names, is a 2×3 PNG of one colour taken from the
        // name's hash; TMDB serves the real artwork at the requested size.
        val image = BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB)
        image.graphics.apply { color = Color(item.name.hashCode() and 0xFFFFFF); fillRect(0, 0, 2, 3) }
        return Triple(HttpURLConnection.HTTP_OK, "image/png", ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
    }

    private fun html(body: String) = Triple(HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", "<html><body>$body</body></html>".toByteArray())
    private fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
    private fun slug(text: String) = text.lowercase().replace(Regex("\\W+"), "-")
}
