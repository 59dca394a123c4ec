/*
 * Shows one item's details screen: its image, the name loaded through DetailsViewModel, a tabbed
 * pager and a star button that adds or removes the item in the Favs table. The play button opens
 * ChaptersActivity for types other than 0; for type 0 it downloads a JSON file of sources from
 * Firebase Storage once, caches the parsed MovieModel in the view model and hands it to LinkUtil.
 */
package com.bratedex.hydra.ui.details

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.bratedex.hydra.R
import com.bratedex.hydra.UserOptions
import com.bratedex.hydra.database.DB
import com.bratedex.hydra.sources.FavItem
import com.bratedex.hydra.sources.MovieModel
import com.bratedex.hydra.ui.details.chapters.ChaptersActivity
import java.io.File
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Extras: link, image and type (0 movie, 1 series, 2 novela).
 */
class DetailsActivity : AppCompatActivity() {
    private val viewModel by viewModels<DetailsViewModel>()
    /**
     * Required: a missing extra throws on first use.
     */
    private val link by lazy { intent.getStringExtra("link")!! }
    private val image by lazy { intent.getStringExtra("image") ?: "" }
    /**
     * Defaults to 0, the movie type, when absent.
     */
    private val type by lazy { intent.getIntExtra("type", 0) }

    /**
     * The number in the link, e.g. "/movie/42?language=es" gives "42".
     */
    private val id by lazy { Regex("\\d+").find(link)!!.value }
    private val fav by lazy { findViewById<ImageButton>(R.id.fav) }
    /**
     * Stays false until the database check started in onCreate finishes.
     */
    private var isFav = false

    /**
     * Empty until the details have loaded, so anything built from it earlier carries an empty
     * name.
     */
    private val name get() = viewModel.getInfo().value?.name ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        Glide.with(this).load(image).into(findViewById<ImageView>(R.id.image))
        // A recreated activity keeps the details already loaded for the same link.
        viewModel.getInfo(link.takeIf { it != viewModel.detailsLink }).observe(this) {
            // The observed value may be null, which leaves the label empty.
            findViewById<TextView>(R.id.name).text = it?.name
        }
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = DetailsPagerAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)

        lifecycleScope.launch {
            // The star is first drawn only after this lookup returns.
            isFav = DB.INSTANCE.favDao().isFav(link)
            showFav()
        }
        fav.setOnClickListener { toggleFav() }
        // Movies play only in full mode; series and novelas always open their chapters.
        findViewById<View>(R.id.play).apply {
            visibility = if (type != 0 || UserOptions.isFullMode()) View.VISIBLE else View.GONE
            setOnClickListener { play() }
        }
    }

    private fun showFav() = fav.setImageResource(
        if (isFav) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off
    )

    private fun toggleFav() = lifecycleScope.launch {
        val item = FavItem(link, name, image, type)
        // The flag flips only after the database call returns, so isFav and the star stay in step
        // with the table.
        if (isFav) DB.INSTANCE.favDao().remove(item) else DB.INSTANCE.favDao().add(item)
        isFav = !isFav
        showFav()
    }

    private fun play() {
        if (type != 0) {
            startActivity(Intent(this, ChaptersActivity::class.java).putExtra("id", id)
                .putExtra("name", name).putExtra("image", image).putExtra("type", type))
            return
        }
        // A cached model skips the download; the return inside let ends play.
        viewModel.movieModel?.let { return LinkUtil.process(OwnerWrapper(this), it, ::showSnackbar) }
        val tempFile = File.createTempFile("sources", "json")
        // Fetches SourcesP/<id>.json, using the digits taken from the link.
        Firebase.storage.reference.child("SourcesP/$id.json").getFile(tempFile).addOnCompleteListener {
            if (it.isSuccessful) {
                viewModel.movieModel = MovieModel(name, image, JSONObject(tempFile.readText()))
                // Calling play again now finds the cached model and takes the branch above.
                play()
            } else {
                showSnackbar("Contenido no disponible", Snackbar.LENGTH_SHORT)
            }
            // Runs on success and failure alike, after the text has been read.
            tempFile.delete()
        }
    }

    private fun showSnackbar(message: String, duration: Int): Snackbar =
        Snackbar.make(findViewById(R.id.coordinator), message, duration).apply { show() }
}
