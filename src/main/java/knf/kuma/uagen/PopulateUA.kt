/*
 * Fills UAGenerator.latestUA with user-agent strings: the JVM's http.agent value if set, then
 * agents scraped from a web page, or one random bundled agent per browser if the scrape throws.
 */
package knf.kuma.uagen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

suspend fun populateUA(){
    // Runs on the IO dispatcher because the network fetch blocks.
    withContext(Dispatchers.IO){
        System.getProperty("http.agent")?.let { UAGenerator.latestUA.add(it) }
        try {
            // Each span.code element's text is added as one agent.
            Jsoup.connect("https://www.whatismybrowser.com/guides/the-latest-user-agent/windows")
                .get()
                .select("span.code")
                .forEach { UAGenerator.latestUA.add(it.text()) }
        }catch (ignored: Exception){
            // Fall back to one random bundled agent per browser
            UAGenerator.latestUA.addAll(listOf(
                UAGenerator.uaMap.getValue("Internet Explorer").random(),
                UAGenerator.uaMap.getValue("Firefox").random(),
                UAGenerator.uaMap.getValue("Chrome").random(),
                UAGenerator.uaMap.getValue("Safari").random(),
                UAGenerator.uaMap.getValue("Opera").random()
            ))
        }
    }
}
