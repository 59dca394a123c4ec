/*
 * Shows a single screen whose button opens an intent parsed from a URI string.
 */
package com.bratedex.hydra

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bratedex.hydra.databinding.ActivityMovedBinding

class MovedActivity : AppCompatActivity() {
    private val binding: ActivityMovedBinding by lazy {
        ActivityMovedBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The target intent comes from UserOptions.getKillResponse(), read on each click.
        binding.actionMove.setOnClickListener {
            try {
                startActivity(
                    Intent.parseUri(
                        UserOptions.getKillResponse(),
                        0
                    )
                )
            } catch (e: Exception) {
                // A malformed URI or no matching activity only prints the stack trace, and the
                // screen stays open.
                e.printStackTrace()
            }
        }
    }
}
