/*
 * Reads id, name, image and type from the launching intent and asks ChaptersViewModel to load the
 * chapters. A non-null model fills a pager of seasons with tabs. A failed load cancels the result
 * and closes the screen.
 */
package com.bratedex.hydra.ui.details.chapters

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.bratedex.hydra.databinding.ActivityChaptersBinding

class ChaptersActivity : AppCompatActivity() {
    private val binding by lazy { ActivityChaptersBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<ChaptersViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("name")
        // Missing id or name extras make !! throw; type defaults to 1, which the view model treats
        // as the folder to try first.
        viewModel.getList(
            intent.getStringExtra("id")!!,
            intent.getStringExtra("name")!!,
            intent.getStringExtra("image"),
            intent.getIntExtra("type", 1)
        ) {
            // RESULT_CANCELED tells the caller loading failed before this screen closes.
            setResult(RESULT_CANCELED)
            finish()
        }.observe(this) {
            // Skips the null the view model publishes when each load starts and when a load fails.
            it ?: return@observe
            // RESULT_OK marks that chapters were shown.
            setResult(RESULT_OK)
            binding.pager.adapter = SeasonsPagerAdapter(supportFragmentManager, it)
            binding.tabs.setupWithViewPager(binding.pager)
            // The tabs are made visible only once a model has arrived and the pager is filled.
            binding.tabs.visibility = View.VISIBLE
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
