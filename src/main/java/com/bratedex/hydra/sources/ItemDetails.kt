/*
 * Maps a detail page's HTML to an item's images, title and synopsis with jspoon, while two
 * converters read the root element to build the image links.
 */
package com.bratedex.hydra.sources

import com.bratedex.hydra.retrofit.Repository
import org.jsoup.nodes.Element
import pl.droidsonroids.jspoon.ElementConverter
import pl.droidsonroids.jspoon.annotation.Selector

data class ItemDetails(
    @Selector(converter = ImageScale::class, value = ":root")
    var imageSrc: String = "",
    @Selector(converter = ImageCover::class, value = ":root")
    var imageCover: String = "",
    @Selector("div.title h2")
    var name: String = "",
    @Selector("div.overview p")
    var sinopsis: String = ""
) {
    class ImageScale: ElementConverter<String> {
        override fun convert(node: Element, selector: Selector): String {
            // Takes the first lazy-loaded img data-src link and swaps its size segment, giving an
            // empty string when no such image exists.
            return node.select("div.image_content img[data-src]").first()?.attr("data-src")?.replace(
                "w300_and_h450_bestv2", "w600_and_h900_bestv2") ?: ""
        }
    }

    class ImageCover: ElementConverter<String> {
        override fun convert(node: Element, selector: Selector): String {
            // Keeps only the file name after the last slash, so a content ending in /abc.jpg
            // becomes {site}/t/p/w1920_and_h800_multi_faces/abc.jpg.
            return "${Repository.site}/t/p/w1920_and_h800_multi_faces/"+ node.select("meta[name=twitter:image]").attr("content").substringAfterLast("/")
        }
    }
}
